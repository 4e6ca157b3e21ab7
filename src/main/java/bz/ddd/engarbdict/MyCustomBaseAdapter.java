/*
 * Binds a list of SearchResults to rows of a layout chosen by the caller. Each row fills five text
 * views, and empty optional fields are hidden together with their icons. getView inflates each row
 * once and keeps its views in a ViewHolder stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package bz.ddd.engarbdict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter showing five text fields per SearchResults row in the layout passed as rowLayout.
 * That layout must contain f_0..f_4 and imageView0..imageView4.
 */
public class MyCustomBaseAdapter extends BaseAdapter {
	/**
	 * Static, so every adapter instance reads the list passed to the most recently constructed
	 * one. The list reference is kept as given, not copied.
	 */
	private static ArrayList<SearchResults> searchArrayList;
	private int rowLayoutId;

	private LayoutInflater mInflater;

	public MyCustomBaseAdapter(Context context,
			ArrayList<SearchResults> results, int rowLayout) {
		searchArrayList = results;
		mInflater = LayoutInflater.from(context);
		
		rowLayoutId = rowLayout; 
	}

	@Override
	public int getCount() {
		return searchArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an id refers to whatever item sits at that position now.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			// Inflated without a parent, so layout params declared on the row's root are not
			// applied.
			convertView = mInflater.inflate(rowLayoutId, null);
			holder = new ViewHolder();
			holder.txtf_0 = (TextView) convertView.findViewById(R.id.f_0);
			holder.txtf_1 = (TextView) convertView.findViewById(R.id.f_1);
			holder.txtf_2 = (TextView) convertView.findViewById(R.id.f_2);
			holder.txtf_3 = (TextView) convertView.findViewById(R.id.f_3);		
			holder.txtf_4 = (TextView) convertView.findViewById(R.id.f_4);
			
			holder.imageView0 = (ImageView) convertView.findViewById(R.id.imageView0);
			holder.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
			holder.imageView3 = (ImageView) convertView.findViewById(R.id.imageView3);		
			holder.imageView4 = (ImageView) convertView.findViewById(R.id.imageView4);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is refilled on each call, because a recycled view still shows the previous
		// row's text.
		holder.txtf_0.setText(searchArrayList.get(position).getf_0());
		holder.txtf_1.setText(searchArrayList.get(position).getf_1());
		holder.txtf_2.setText(searchArrayList.get(position).getf_2());	
		holder.txtf_3.setText(searchArrayList.get(position).getf_3());	
		holder.txtf_4.setText(searchArrayList.get(position).getf_4());		
		

		// hide empty fields and their icons
		if (holder.txtf_1.getText().length() < 1){
			holder.txtf_1.setVisibility(View.GONE);
		}else{
			// Both branches set visibility, since a recycled row may still be GONE from an earlier
			// empty value.
			holder.txtf_1.setVisibility(View.VISIBLE);
		}
		
		if (holder.txtf_2.getText().length() < 1){
			holder.txtf_2.setVisibility(View.GONE);
		}else{
			holder.txtf_2.setVisibility(View.VISIBLE);
		}	
		
		
		if (holder.txtf_4.getText().length() < 1){
			holder.txtf_4.setVisibility(View.GONE);
		}else{
			holder.txtf_4.setVisibility(View.VISIBLE);
		}
		
		
		// Icons follow the text just set: imageView1, 2 and 4 hide with f_1, f_2 and f_4. f_0,
		// f_3, imageView0 and imageView3 keep whatever the layout declares.
		if (holder.txtf_1.getText().length() < 1){
			holder.imageView1.setVisibility(View.GONE);
		}else{
			holder.imageView1.setVisibility(View.VISIBLE);
		}
		
		if (holder.txtf_2.getText().length() < 1){
			holder.imageView2.setVisibility(View.GONE);
		}else{
			holder.imageView2.setVisibility(View.VISIBLE);
		}	
		
		
		if (holder.txtf_4.getText().length() < 1){
			holder.imageView4.setVisibility(View.GONE);
		}else{
			holder.imageView4.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Holds one inflated row's view lookups and is attached to that row as its tag.
	 */
	static class ViewHolder {
		ImageView imageView0;
		ImageView imageView1;
		ImageView imageView2;
		ImageView imageView3;
		ImageView imageView4;
		
		TextView txtf_0;
		TextView txtf_1;
		TextView txtf_2;		
		TextView txtf_3;
		TextView txtf_4;
	}
}
