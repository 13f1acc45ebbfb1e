/*
 * Renders IconTextItem rows with a single layout and reports taps by adapter position through the
 * public listener field. The inflater is created once from the constructor's context and reused
 * for every row. Holders are inner instances that read listener at click time, so it can be set or
 * swapped after the list is shown.
 */
package com.lt.callernameannouncer.callannouncer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.IconTextItem;
import com.lt.callernameannouncer.callannouncer.R;

import java.util.List;

public final class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<IconTextItem> items;
	private LayoutInflater inflater;
	public SettingClickListener listener;
	
	public SettingListAdapter(Context context, List<IconTextItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SettingViewHolder(inflater.inflate(R.layout.layout_call_setting, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		IconTextItem item = items.get(position);
		// A null entry leaves a recycled row showing whatever it last displayed.
		if (item!=null && holder instanceof SettingViewHolder) {
			SettingViewHolder svh = (SettingViewHolder) holder;
			svh.icon.setImageResource(item.iconRes);
			svh.title.setText(item.title);
		}
	}
	
	final class SettingViewHolder extends RecyclerView.ViewHolder {
		TextView title;
		ImageView icon;
		
		SettingViewHolder(View layout) {
			super(layout);
			title = (TextView) layout.findViewById(R.id.list_title);
			icon = (ImageView) layout.findViewById(R.id.list_icon);
			
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the adapter's current field on each click, so a listener assigned
					// later still applies.
					if (listener != null) {
						int position = getAdapterPosition();
						// Taps during removal or pending updates yield NO_POSITION and are
						// ignored.
						if (position != RecyclerView.NO_POSITION) {
							listener.onItemClick(position);
						}
					}
				}
			});
		}
	}
	
	public interface SettingClickListener {
		public void onItemClick(int position);
	}
}
