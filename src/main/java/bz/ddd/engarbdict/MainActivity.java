package bz.ddd.engarbdict;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;

/**
 * The launcher screen: a search box and a button. A search opens Results with the same extras
 * that Results' own search box gives.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Button but_butsearch = (Button) findViewById(R.id.butsearch);
		but_butsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MainActivity.this.doSearchTxT();
			}
		});

		// Enter in the box searches as the button does
		((EditText) findViewById(R.id.searchtxt)).setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down half of Enter searches, so one press starts one Results;
				// returning true keeps the event from the box.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					MainActivity.this.doSearchTxT();
					return true;
				}
				return false;
			}
		});
	}

	public void doSearchTxT() {
		String ss = ((EditText) findViewById(R.id.searchtxt)).getText().toString().trim();
		// Empty input becomes "a", so a search always has at least one character.
		if (ss.length() < 1) {
			ss = "a";
		}
		Intent nextScreen = new Intent(getApplicationContext(), Results.class);
		// The query gets a leading "%": " cat " is sent as "%cat", the same form the search box on
		// Results sends.
		nextScreen.putExtra("searchTXT", "%" + ss);
		nextScreen.putExtra("searchTXTsrc", "MainActivity");
		// The page travels as a string and starts at "0".
		nextScreen.putExtra("page", "0");
		this.startActivity(nextScreen);
	}
}
