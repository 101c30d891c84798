package vu.de.gunni.hotspotscanner;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Removes a shown banner from its page after a while. Run on a background thread it waits and
 * then posts itself to the UI thread, where it takes the banner out of its parent.
 */
final class DelayedRemover implements Runnable
{
	/** How long a banner stays on the page, in milliseconds. */
	private static final long SHOW_TIME = 30000;

	private final View view;

	DelayedRemover(final View view)
	{
		this.view = view;
	}

	@Override
	public void run()
	{
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			((ViewGroup) view.getParent()).removeView(view);
		}
		else
		{
			try
			{
				Thread.sleep(SHOW_TIME);
			}
			catch(InterruptedException e)
			{
			}
			view.post(this);
		}
	}
}
