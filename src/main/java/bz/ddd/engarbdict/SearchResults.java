/*
 * Holds the text of one result-list row in string slots that all start empty, so a getter returns
 * null only if a caller stored null. Results fills f_1 and f_2 with the two dictionary columns,
 * f_0 with the next page number and f_4 with the label of marker rows, and it reads f_3 for the
 * detail dialog.
 */
package bz.ddd.engarbdict;

public class SearchResults {
	private String showadvv = "";

	public void set_showadvv(String text) {
		showadvv = text;
	}

	public String get_showadvv() {
		return showadvv;
	}

	/**
	 * For marker rows, holds the page that the "Show More Results" click opens, kept as text and
	 * passed on as the page extra.
	 */
	private String f_0 = "";

	public void setf_0(String text) {
		f_0 = text;
	}

	public String getf_0() {
		return f_0;
	}

	private String f_1 = "";

	public void setf_1(String text) {
		f_1 = text;
	}

	public String getf_1() {
		return f_1;
	}

	private String f_2 = "";

	public void setf_2(String text) {
		f_2 = text;
	}

	public String getf_2() {
		return f_2;
	}

	private String f_3 = "";

	public void setf_3(String text) {
		f_3 = text;
	}

	public String getf_3() {
		return f_3;
	}

	/**
	 * Holds the marker label. Its empty default lets Results test ordinary rows with indexOf
	 * without a null check.
	 */
	private String f_4 = "";

	public void setf_4(String text) {
		f_4 = text;
	}

	public String getf_4() {
		return f_4;
	}

	private String f_5 = "";

	public void setf_5(String text) {
		f_5 = text;
	}

	public String getf_5() {
		return f_5;
	}

	private String f_6 = "";

	public void setf_6(String text) {
		f_6 = text;
	}

	public String getf_6() {
		return f_6;
	}

	private String f_7 = "";

	public void setf_7(String text) {
		f_7 = text;
	}

	public String getf_7() {
		return f_7;
	}

	private String f_8 = "";

	public void setf_8(String text) {
		f_8 = text;
	}

	public String getf_8() {
		return f_8;
	}

	private String f_9 = "";

	public void setf_9(String text) {
		f_9 = text;
	}

	public String getf_9() {
		return f_9;
	}

	private String f_10 = "";

	public void setf_10(String text) {
		f_10 = text;
	}

	public String getf_10() {
		return f_10;
	}

	private String f_11 = "";

	public void setf_11(String text) {
		f_11 = text;
	}

	public String getf_11() {
		return f_11;
	}

	private String f_12 = "";

	public void setf_12(String text) {
		f_12 = text;
	}

	public String getf_12() {
		return f_12;
	}

	private String f_13 = "";

	public void setf_13(String text) {
		f_13 = text;
	}

	public String getf_13() {
		return f_13;
	}

	private String f_14 = "";

	public void setf_14(String text) {
		f_14 = text;
	}

	public String getf_14() {
		return f_14;
	}
}
