/*
 * Wraps an animation runnable so animationThread is cleared when it ends, even by exception,
 * letting awaitAnimation finish.
 */
package app.files;

class AnimationTask implements Runnable {
	private final Runnable task;
	final MapAnimator animator;
	AnimationTask(MapAnimator animator, Runnable task) {
		this.animator = animator;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			task.run();
		} finally {
			animator.animationThread = null;
		}
	}

}
