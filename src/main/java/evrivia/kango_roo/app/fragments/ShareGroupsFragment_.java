/*
 * Subclass that wires ShareGroupsFragment: it reads mArgMode from the arguments, inflates
 * fragment_list_group, binds the view fields and click handlers, and clears them on destroy.
 * onCreate swaps in this instance's notifier around init_, so the listener registration attaches
 * here. onViewCreated then fires onViewChanged, which binds every field before
 * calledBaseAfterViews runs. FragmentBuilder_ creates instances with the mode argument.
 */
package evrivia.kango_roo.app.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import evrivia.kango_roo.app.R;
import evrivia.kango_roo.app.views.base.EmptyRecyclerView;
import evrivia.kango_roo.app.views.base.MultiSwipeRefreshLayout;
import evrivia.kango_roo.app.views.base.theme.ThemeButton;
import evrivia.kango_roo.app.views.base.theme.ThemeIconButton;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareGroupsFragment_
	extends ShareGroupsFragment
	implements BeanHolder, HasViews, OnViewChangedListener
{

	/**
	 * Root view; internalFindViewById returns null while this is null, that is, before
	 * onCreateView or after onDestroyView.
	 */
	private View contentView_;
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	public final static String M_ARG_MODE_ARG = "mArgMode";
	private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped temporarily so that the registration in init_ targets this
		// fragment; the previous notifier is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		View view = contentView_;
		if ((view == null)) {
			return null;
		}
		return ((T) view.findViewById(id));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the superclass view if it supplies one; otherwise it inflates the layout.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragment_list_group, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the fields lets code that runs late, such as the refresh listener's null check,
		// see that the view is gone.
		contentView_ = null;
		text_group_list = null;
		text_group_name = null;
		text_group_memo = null;
		text_no_group = null;
		recycler_view = null;
		btn_create = null;
		button_reject = null;
		button_join = null;
		layout_invited = null;
		swipe_refresh_layout = null;
		view_tutorial_anchor = null;
		ad_view = null;
		scroll_list = null;
		button_close_ad = null;
	}

	private void init_(Bundle savedInstanceState) {
		Resources resources_ = this.getActivity().getResources();
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		list_group = resources_.getString(R.string.list_group);
		// Arguments are read before the saved state is restored.
		injectFragmentArguments_();
		restoreSavedInstanceState_(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Notification comes after super.onViewCreated, so the fields are bound before the base
		// hook runs.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ShareGroupsFragment_.FragmentBuilder_ builder() {
		return new ShareGroupsFragment_.FragmentBuilder_();
	}

	@Override
	public<T >T getBean(Class<T> clazz) {
		// Returns null for a class that was never put.
		return ((T) beans_.get(clazz));
	}

	@Override
	public<T >void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		text_group_list = ((TextView) hasViews.internalFindViewById(R.id.text_group_list));
		text_group_name = ((TextView) hasViews.internalFindViewById(R.id.text_group_name));
		text_group_memo = ((TextView) hasViews.internalFindViewById(R.id.text_group_memo));
		text_no_group = ((TextView) hasViews.internalFindViewById(R.id.text_no_group));
		recycler_view = ((EmptyRecyclerView) hasViews.internalFindViewById(R.id.recycler_view));
		btn_create = ((ThemeIconButton) hasViews.internalFindViewById(R.id.btn_create));
		button_reject = ((ThemeIconButton) hasViews.internalFindViewById(R.id.button_reject));
		button_join = ((ThemeIconButton) hasViews.internalFindViewById(R.id.button_join));
		layout_invited = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_invited));
		swipe_refresh_layout = ((MultiSwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe_refresh_layout));
		view_tutorial_anchor = ((View) hasViews.internalFindViewById(R.id.view_tutorial_anchor));
		ad_view = ((AdManagerAdView) hasViews.internalFindViewById(R.id.ad_view));
		scroll_list = ((ScrollView) hasViews.internalFindViewById(R.id.scroll_list));
		button_close_ad = ((ThemeButton) hasViews.internalFindViewById(R.id.button_close_ad));
		{
			// Join and reject both route to confirmJoinGroup, which tells them apart by view id.
			View view = hasViews.internalFindViewById(R.id.button_reject);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						ShareGroupsFragment_.this.confirmJoinGroup(view);
					}

				}
				);
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.button_join);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						ShareGroupsFragment_.this.confirmJoinGroup(view);
					}

				}
				);
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.btn_create);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						ShareGroupsFragment_.this.btn_create();
					}

				}
				);
			}
		}
		{
			View view = hasViews.internalFindViewById(R.id.button_close_ad);
			if (view!= null) {
				view.setOnClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View view) {
						ShareGroupsFragment_.this.button_close_ad();
					}

				}
				);
			}
		}
		// Runs last, once all fields and click listeners are set, so the base code can use them.
		calledBaseAfterViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		if (args_!= null) {
			// If the key is missing, mode stays at its LIST default.
			if (args_.containsKey(M_ARG_MODE_ARG)) {
				mArgMode = args_.getInt(M_ARG_MODE_ARG);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only mSendableStatistics is saved; mArgMode comes back from the fragment arguments,
		// which Android keeps across recreation.
		outState.putBoolean("mSendableStatistics", mSendableStatistics);
	}

	private void restoreSavedInstanceState_(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			return ;
		}
		// getBoolean yields false when the key is absent.
		mSendableStatistics = savedInstanceState.getBoolean("mSendableStatistics");
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<ShareGroupsFragment_.FragmentBuilder_, ShareGroupsFragment>
	{


		@Override
		public ShareGroupsFragment build() {
			// Always returns a ShareGroupsFragment_ that carries the builder's argument bundle.
			ShareGroupsFragment_ fragment_ = new ShareGroupsFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public ShareGroupsFragment_.FragmentBuilder_ mArgMode(int mArgMode) {
			// Stored under the key that injectFragmentArguments_ reads.
			args.putInt(M_ARG_MODE_ARG, mArgMode);
			return this;
		}

	}

}
