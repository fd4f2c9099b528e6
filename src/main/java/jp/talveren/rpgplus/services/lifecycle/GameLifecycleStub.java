package jp.talveren.rpgplus.services.lifecycle;

import jp.talveren.rpgplus.common.callbacks.GameLifecycle;

/**
 * Empty implementation of every GameLifecycle callback, for subclasses
 * that only need to override some of them.
 */
public class GameLifecycleStub implements GameLifecycle {

	/**
	 * Every callback is a no-op, so an override never needs to call super.
	 */
	@Override
	public void onRestart() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onTravelStart() {
	}

	@Override
	public void onTravelEnd() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onExit() {
	}
}
