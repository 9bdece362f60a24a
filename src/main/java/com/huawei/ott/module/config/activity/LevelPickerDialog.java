/*
 * Shows a list of strings as a dialog and, when one is tapped, writes that string into the text
 * view passed to the constructor and closes. The caller reads the result later from that text
 * view, so the dialog keeps no result of its own.
 */
package com.huawei.ott.module.config.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nl.tmobiletv.vinson.R;

public class LevelPickerDialog extends Dialog implements AdapterView.OnItemClickListener {
	private TextView textView;

	private ListView listView;

	private LevelAdapter adapter;

	private List<String> items;

	public LevelPickerDialog(Context context, TextView textView, List<String> items) {
		// The constructor only stores its arguments; the views are built in onCreate when the
		// dialog is first shown.
		super(context, R.style.ActionSheetDialogStyle);
		this.textView = textView;
		this.items = items;
	}

	private void setupAdapter() {
		adapter = new LevelAdapter(getContext(), items);
		listView.setAdapter(adapter);
	}

	private void setupItemListener() {
		listView.setOnItemClickListener(this);
	}

	private void setupListView() {
		listView = (ListView) this.findViewById(R.id.level_list);
		listView.setDividerHeight(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_cofig_list);
		// The list view must be looked up first, because both the adapter and the item listener
		// are attached to it.
		setupListView();
		setupAdapter();
		setupItemListener();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the adapter shows, so the tapped row's text is copied
		// exactly.
		textView.setText(items.get(position));
		dismiss();
	}
}
