/*
 * Builds a multi-choice dialog over the book's languages from the fragment arguments and records
 * each tick in checked. On OK it passes the book slot and the indexes of the first two ticked
 * languages to EpubMainActivity.refreshLanguages.
 */
package com.pelvolix.mlds.component.third.epub;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.hqft.mlds.business.main.R;

/**
 * Lets the reader pick two of the book's languages to read side by side. Its arguments hold the
 * book slot (key R.string.tome) and the languages (key R.string.lang).
 */
public class LanguageChooser extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int book = getArguments().getInt(getString(R.string.tome));
		final String[] languages = getArguments().getStringArray(getString(R.string.lang));
		// All boxes start unticked; the array is both the dialog's initial state and the record
		// the OK handler reads.
		final boolean[] checked = new boolean[languages.length];
		return new AlertDialog.Builder(getActivity())
				.setMultiChoiceItems(languages, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				})
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The first two languages ticked are shown; with fewer nothing changes.
						int first = -1;
						for (int i = 0; i < checked.length; i++) {
							if (!checked[i]) {
								continue;
							}
							if (first < 0) {
								first = i;
							} else {
								((EpubMainActivity) getActivity()).refreshLanguages(book, first, i);
								return;
							}
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
