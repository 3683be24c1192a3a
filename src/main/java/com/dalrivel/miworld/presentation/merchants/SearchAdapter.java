/*
 * CursorAdapter calls newView only when it has no row to reuse and bindView for every row, so the
 * text is set in bindView; flags 0 turns off automatic requery and the content observer.
 */
package com.dalrivel.miworld.presentation.merchants;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivel.miworld.R;

/**
 * Shows the search suggestions of a cursor, one SUGGEST_COLUMN_TEXT_1 text per row.
 */
public class SearchAdapter extends CursorAdapter {

	public SearchAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.item_search_suggestion, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor
				.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
	}
}
