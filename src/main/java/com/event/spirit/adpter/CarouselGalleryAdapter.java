package com.event.spirit.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.event.spirit.R;
import com.event.spirit.SpiritApplication;
import com.event.spirit.customview.PagerGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Carousel pages: one picture per item, taken from the item's "pic" URL. Position i is item i,
 * as the fragments' dots and clicks expect.
 */
public class CarouselGalleryAdapter extends BaseAdapter {

	private ArrayList<JSONObject> dataList;
	private LayoutInflater mInflater;
	private PagerGallery gallery;
	private DisplayImageOptions options;

	/**
	 * The list is kept by reference; the caller fills it and calls notifyDataSetChanged.
	 */
	public CarouselGalleryAdapter(Context context, PagerGallery gallery, ArrayList<JSONObject> data) {
		this.dataList = data;
		this.gallery = gallery;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.showImageOnLoading(R.drawable.carousel_bg)
		.showImageForEmptyUri(R.drawable.carousel_bg)
		.showImageOnFail(R.drawable.carousel_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView pic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against the gallery so the row's match_parent size becomes Gallery.LayoutParams:
			// each page fills the carousel.
			convertView = mInflater.inflate(R.layout.carousel_item, gallery, false);
			holder.pic = (ImageView) convertView.findViewById(R.id.news_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpiritApplication.getInstance().imageLoader.displayImage(
				dataList.get(position).optString("pic"), holder.pic, options);
		return convertView;
	}

}
