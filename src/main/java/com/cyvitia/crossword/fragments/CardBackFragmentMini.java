/*
 * Card-back fragment for MindBlasterMiniCrossActivity. It shows the same word list and tap-to-hide
 * image overlay as its parent, but is built on BackFragmentListAdapterMini. Unlike the parent,
 * onCreateView inflates a fresh view on every call instead of caching one. addToList takes no
 * activity or game data here; it reads the host through getActivity(), so it must run while the
 * fragment is attached. Image downloads start with plain execute instead of the thread pool
 * executor.
 */
package com.cyvitia.crossword.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvitia.crossword.R;
import com.cyvitia.crossword.activities.MindBlasterMiniCrossActivity;
import com.cyvitia.crossword.adapters.BackFragmentListAdapterMini;
import com.cyvitia.crossword.application.CrosswordApplication;
import com.cyvitia.crossword.data.BackFragmentElementhDataHolder;
import com.cyvitia.crossword.utils.DownloadImageIfNeeded;

import java.util.ArrayList;

public class CardBackFragmentMini extends CardBackFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view is inflated on every call, so listView and the image fields are rebound each
		// time. The new list has no adapter until addToList runs with recreate and a non-empty
		// array.
		View rootView = inflater.inflate(R.layout.fragment_card_back, container, false);


		listView = (ListView) rootView.findViewById(R.id.listView);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;

		mImageCapture = (ImageView) rootView.findViewById(R.id.image_capture);
		mImage = (ImageView) rootView.findViewById(R.id.image);
		// Tapping the image plays a click and hides it.
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CrosswordApplication.getMusicHelper().playClick();
				mImage.setVisibility(View.GONE);
			}
		});

		((MindBlasterMiniCrossActivity) getActivity()).hideBack();
		// The list starts enabled; the cast above ties this fragment to
		// MindBlasterMiniCrossActivity.
		enableListClicks(true);

		return rootView;
	}

	@Override
	public void invertShowingImageState(String wordImage) {
		if(!isImageShowing())  {
			showImage(wordImage);
		} else {
			hideImage();
		}
	}

	/**
	 * Only GONE counts as hidden; INVISIBLE is reported as showing.
	 */
	@Override
	public boolean isImageShowing() {
		if(mImage.getVisibility() == View.GONE) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void hideImage() {
		mImage.setVisibility(View.GONE);
	}

	/**
	 * When setWithoutExecute returns false, the download runs through execute, which uses
	 * AsyncTask's serial executor, so downloads queue one after another. Exceptions are ignored.
	 */
	@Override
	public void showImage(String url) {
		try {
			if(!new DownloadImageIfNeeded(mImage, getActivity(), false).setWithoutExecute(url)) {
				new DownloadImageIfNeeded(mImage, getActivity(), false).execute(url);
			}
		} catch (Exception e){}
	}

	/**
	 * Because this method is private, it is separate from the parent's initList rather than an
	 * override. It builds the mini adapter against getActivity().
	 */
	private void initList(ArrayList<BackFragmentElementhDataHolder> itemsArray) {
		itemsList = itemsArray;
		dataAdapter = new BackFragmentListAdapterMini(getActivity(),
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

	@Override
	public void setSelectedItem(int item) {
		if(listView != null) {
			listView.setSelection(item);
		}
	}

	/**
	 * This is an overload, not an override, of the parent's four-argument addToList, so callers
	 * must use this form to get the mini adapter and host. Unlike the parent, no timer is resumed.
	 */
	public void addToList(final ArrayList<BackFragmentElementhDataHolder> itemsArray, boolean recreate) {
		if(recreate) {

			if(itemsArray != null && itemsArray.size() > 0) {
				initList(itemsArray);
			}

			final int result = dataAdapter.updateWords(itemsArray, ((MindBlasterMiniCrossActivity)getActivity()).getLastWordIsHorizontal());
			// Scrolls only when the returned row is outside the visible range; the selection is
			// posted after clearFocus.
			if(result < listView.getFirstVisiblePosition() || result > listView.getLastVisiblePosition()) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listView.clearFocus();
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
			final int result = dataAdapter.updateWords(itemsArray, ((MindBlasterMiniCrossActivity)getActivity()).getLastWordIsHorizontal());
			// A negative index skips both scrolling and recolouring.
			if(result >= 0) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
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
					dataAdapter.getItem(0).setBgCommonViewColor(getActivity().getResources().getColor(R.color.colorGameLineItemSelectBG));
				} else {
					// Exactly the row at result gets the selection colour; all others are reset to
					// 0.
					for (int i = 0; i < dataAdapter.getCount(); i++) {
						if (result == i) {
							dataAdapter.getItem(i).setBgCommonViewColor(getActivity().getResources().getColor(R.color.colorGameLineItemSelectBG));
						} else {
							dataAdapter.getItem(i).setBgCommonViewColor(0);
						}
					}
				}

				// Needed for the changed background colours to be drawn.
				dataAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public ListView getLinearLayout() {
		return listView;
	}

	@Override
	public ImageView getmImageCapture() {
		return mImageCapture;
	}

	/**
	 * Exceptions from setEnabled, such as when listView is not set, are caught and ignored.
	 */
	@Override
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
