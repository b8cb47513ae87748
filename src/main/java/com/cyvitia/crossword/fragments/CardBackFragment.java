/*
 * Shows the back of a card: a list of word entries backed by BackFragmentListAdapter, plus a
 * full-size image overlay and a caption image. The view is inflated once and kept in rootView, so
 * later onCreateView calls return the same tree. Callers pass entries to addToList. With recreate
 * set, a non-empty array rebuilds the adapter; otherwise the existing adapter updates its words,
 * and the returned row index is scrolled into view and highlighted. addToList uses dataAdapter
 * without a null check, so a list must already have been built. The image overlay is toggled by
 * invertShowingImageState and hidden by tapping it.
 */
package com.cyvitia.crossword.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MainActivity;
import com.cyvitia.crossword.adapters.BackFragmentListAdapter;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.helpers.ALog;
import com.cyvitia.crossword.helpers.GameDataHelper;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

import java.util.ArrayList;

public class CardBackFragment extends Fragment {

	protected ListView listView;
	protected BackFragmentListAdapter dataAdapter = null;
	protected ArrayList<BackFragmentElementhDataHolder> itemsList;

	protected ImageView mImage;
	protected ImageView mImageCapture;

	/**
	 * Cached inflated layout, kept so the list, adapter and image fields stay bound to the same
	 * views across repeated onCreateView calls.
	 */
	private View rootView;
	protected int mScreenWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ALog.print("!!! Back onCreateView ");
		// Inflating only on the first call keeps the existing adapter and scroll position when the
		// fragment's view is requested again.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_card_back, container, false);

			listView = (ListView) rootView.findViewById(R.id.listView);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			mScreenWidth = dm.widthPixels;

			mImageCapture = (ImageView) rootView.findViewById(R.id.image_capture);
			mImage = (ImageView) rootView.findViewById(R.id.image);
			// Tapping the full-size image plays a click and hides it, the same as hideImage.
			mImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CrosswordApplication.getMusicHelper().playClick();
					mImage.setVisibility(View.GONE);
				}
			});

			((MainActivity) getActivity()).hideBack();
			// The list starts enabled; the cast above means this fragment only works inside
			// MainActivity.
			enableListClicks(true);
		}
		return rootView;
	}

	/**
	 * Shows the image for wordImage when the overlay is GONE, otherwise hides it.
	 */
	public void invertShowingImageState(String wordImage) {

		if(!isImageShowing())  {
			showImage(wordImage);
		} else {
			hideImage();
		}
	}

	@Override
	public void onAttach(Activity act) {
		ALog.print("!!! Back onAttach " + act);
		super.onAttach(act);
	}

	@Override
	public void onDetach() {
		ALog.print("!!! Back onDetach ");
		super.onDetach();
	}

	/**
	 * Any visibility other than GONE, including INVISIBLE, counts as showing.
	 */
	public boolean isImageShowing() {
		if(mImage.getVisibility() == View.GONE) {
			return false;
		} else {
			return true;
		}
	}

	public void hideImage() {
		mImage.setVisibility(View.GONE);
	}

	/**
	 * setWithoutExecute is tried first; only when it returns false is a download started, and on
	 * the thread pool executor, so several downloads can run in parallel. Any exception thrown
	 * here is ignored.
	 */
	public void showImage(String url) {
		try {
			if(!new DownloadImageIfNeeded(mImage, getActivity(), false).setWithoutExecute(url)) {
				new DownloadImageIfNeeded(mImage, getActivity(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			}
		} catch (Exception e){}
	}

	/**
	 * Replaces the adapter with a new one over itemsArray; the item click listener is empty, so
	 * row taps trigger nothing here.
	 */
	private void initList(final ArrayList<BackFragmentElementhDataHolder> itemsArray, final Activity act) {
		itemsList = itemsArray;
		ALog.print("!!! initList " + listView + " " + act + " 2131492933 " + itemsList,16);
		dataAdapter = new BackFragmentListAdapter(act,
				R.layout.back_fragment_elementh, itemsList);

		listView.setAdapter(dataAdapter);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.invalidate();
	}

	/**
	 * Does nothing until onCreateView has set listView.
	 */
	public void setSelectedItem(int item) {
		if(listView != null) {
			listView.setSelection(item);
		}
	}

	/**
	 * With recreate set, the list is rebuilt only if itemsArray has entries, then the activity
	 * timer is resumed before the adapter marks the current word. Without it, only the existing
	 * adapter is updated. In both cases the index returned by updateWords is the row brought into
	 * view.
	 */
	public void addToList(final ArrayList<BackFragmentElementhDataHolder> itemsArray, boolean recreate, final Activity act, GameDataHelper gameDataHelper) {
		ALog.print("!!! result addToList 0");
		if(recreate) {

			if(itemsArray != null && itemsArray.size() > 0) {
				initList(itemsArray, act);
			}

			MainActivity ma = (MainActivity)act;
			ma.resumeTimer(false, true, false);
			final int result = dataAdapter.updateWords(itemsArray, ((MainActivity)act).getLastWordIsHorizontal(gameDataHelper));
			ALog.print("!!! result 1 " + result + " " + ((MainActivity)act).getLastWordIsHorizontal(gameDataHelper));
			// Scrolls only when the row lies outside the visible range: with rows 3 to 9 visible,
			// a result of 12 selects row 12, while a result of 5 leaves the list where it is.
			if(result < listView.getFirstVisiblePosition() || result > listView.getLastVisiblePosition()) {
				ALog.print("!!! result 1_1");
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.clearFocus();
						// Selection is posted after clearFocus so it runs on a later pass of the
						// UI loop, after the focus change is handled.
						listView.post(new Runnable() {
							@Override
							public void run() {
								listView.setSelection(result);
							}
						});
					}
				});
			}
		} else {
			final int result = dataAdapter.updateWords(itemsArray, ((MainActivity)act).getLastWordIsHorizontal(gameDataHelper));

			ALog.print("!!! result 2 " + result + " " + ((MainActivity)act).getLastWordIsHorizontal(gameDataHelper));
			// A negative result means there is no row to select, so nothing is scrolled or
			// recoloured.
			if(result >= 0) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ALog.print("!!! result 2_1");
						if(result < listView.getFirstVisiblePosition() || result > listView.getLastVisiblePosition()) {
							listView.clearFocus();
							listView.post(new Runnable() {
								@Override
								public void run() {
									listView.setSelection(result);
								}
							});
						}
					}
				});
				if (result < 0) {
					dataAdapter.getItem(0).setBgCommonViewColor(act.getResources().getColor(R.color.colorGameLineItemSelectBG));
				} else {
					// Only the row at result gets the selection background; every other row is
					// reset to color 0.
					for (int i = 0; i < dataAdapter.getCount(); i++) {
						if (result == i) {
							dataAdapter.getItem(i).setBgCommonViewColor(act.getResources().getColor(R.color.colorGameLineItemSelectBG));
						} else {
							dataAdapter.getItem(i).setBgCommonViewColor(0);
						}
					}
				}

				// Rows are redrawn so the new background colours appear.
				dataAdapter.notifyDataSetChanged();
			}
		}
	}

	public ListView getLinearLayout() {
		return listView;
	}

	public ImageView getmImageCapture() {
		return mImageCapture;
	}

	/**
	 * If listView is not set yet, the exception from setEnabled is caught and the call has no
	 * effect.
	 */
	public void enableListClicks(boolean enabled) {
		try {
			if (enabled) {
				listView.setEnabled(true);
			} else {
				listView.setEnabled(false);
			}
		} catch (Exception e) {
		}
	}
}
