package com.alnovio.flyoutmenu.view.viewgroup;

public class FlyOutRunnable implements Runnable {

	final FlyOutContainer container;
	
	protected FlyOutRunnable(FlyOutContainer container)
	{
		this.container = container;
	}
	
	// Advances the fly-out animation by one step
	@Override
	public void run() {
		// Once the scroller reports it is finished, scrollStep applies the final position and ends
		// the animation.
		container.scrollStep(container.scroller.computeScrollOffset());
	}

}
