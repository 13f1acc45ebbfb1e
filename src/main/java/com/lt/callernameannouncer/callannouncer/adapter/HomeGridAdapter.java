/*
 * Binds a list of ContactRecord entries to a RecyclerView grid. Positions 0, 3 and 4 use a
 * full-width cell and every other position a half-width one. Both holder types fill the icon
 * image, the icon background and the title from the record, and report taps as adapter positions.
 * The listener field must be set before holders are created, because each holder keeps the value
 * passed to its constructor.
 */
package com.lt.callernameannouncer.callannouncer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.R;
import com.lt.callernameannouncer.callannouncer.model.ContactRecord;

import java.util.ArrayList;

public final class HomeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<ContactRecord> items;
	public GridClickListener listener;
	public HomeGridAdapter(ArrayList<ContactRecord> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * These are used only as view-type keys compared with each other.
	 */
	public static final int _GRID_FULL = 11;
	private static final int _GRID_HALF = 22;
	@Override
	public int getItemViewType(int position) {
		// The type depends only on position, never on the record: position 3 is full and position
		// 2 is half, whatever the list holds.
		boolean isFull = position==0 || position==3 || position==4;
		return isFull ? _GRID_FULL : _GRID_HALF;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { // InflateLayout
		// Any type other than _GRID_FULL gets the half layout.
		if (viewType == _GRID_FULL) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.maingrid_full, parent, false);

			return new FullItemViewHolder(view, listener);
		} else {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			View view = inflater.inflate(R.layout.maingrid_half, parent, false);

			return new HalfItemViewHolder(view, listener);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Recomputed from position so the cast below matches the holder that onCreateViewHolder
		// built for the same type.
		int gridUnit = getItemViewType(position);
		if (gridUnit == _GRID_FULL) {
			FullItemViewHolder vholder = (FullItemViewHolder) holder;
			ContactRecord g = items.get(position);
			vholder.icon.setImageResource(g.iconRes);
			vholder.icon.setBackgroundResource(g.backgroundRes);
			vholder.title.setText(g.name);
		} else {
			HalfItemViewHolder vholder = (HalfItemViewHolder) holder;
			ContactRecord g = items.get(position);
			vholder.icon.setImageResource(g.iconRes);
			vholder.icon.setBackgroundResource(g.backgroundRes);
			vholder.title.setText(g.name);
		}
	}

	public final class FullItemViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView title;

		FullItemViewHolder(View v, final GridClickListener listener) {
			super(v);
			icon = (ImageView) v.findViewById(R.id.home_list_icon);
			title = (TextView) v.findViewById(R.id.home_list_title);

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the listener passed at construction, so later changes to the adapter's
					// field do not reach holders that already exist.
					if (listener != null) {
						int position = getAdapterPosition();
						// NO_POSITION comes back while the item is being removed or adapter
						// changes are pending; such taps are dropped.
						if (position != RecyclerView.NO_POSITION) {
							listener.onItemClick(position);
						}
					}
				}
			});
		}
	}

	/**
	 * Same wiring as FullItemViewHolder. Both layouts are read through the same icon and title
	 * ids.
	 */
	public final class HalfItemViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView title;

		HalfItemViewHolder(View v, final GridClickListener listener) {
			super(v);
			icon = (ImageView) v.findViewById(R.id.home_list_icon);
			title = (TextView) v.findViewById(R.id.home_list_title);

			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						int position = getAdapterPosition();
						if (position != RecyclerView.NO_POSITION) {
							listener.onItemClick(position);
						}
					}
				}
			});
		}
	}

	/**
	 * Receives the adapter position of a tapped cell.
	 */
	public interface GridClickListener {
		void onItemClick(int position);
	}
}
