package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for support-v13's FragmentPagerAdapter (that library is not on the registry): a pager
 * adapter whose pages are {@link android.app.Fragment}s. A page's fragment stays in the
 * FragmentManager under a tag made from the pager's id and the position; leaving the pager
 * detaches it, coming back attaches it again, unless getItem now returns another fragment.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter
{
	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	public FragmentPagerAdapter(FragmentManager fragmentManager)
	{
		this.fragmentManager = fragmentManager;
	}

	/** Returns the fragment shown at the given position. */
	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		if(transaction == null)
			transaction = fragmentManager.beginTransaction();
		final String tag = "pager:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if(fragment != null && fragment == getItem(position))
			transaction.attach(fragment);
		else
		{
			// A fragment under the tag that getItem no longer returns leaves for the new one.
			if(fragment != null)
				transaction.remove(fragment);
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if(transaction == null)
			transaction = fragmentManager.beginTransaction();
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if(transaction != null)
		{
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return ((Fragment) object).getView() == view;
	}
}
