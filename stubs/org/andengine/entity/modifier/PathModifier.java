// Stand-in for the AndEngine engine (no drawing): moves an entity along a path; each segment's time is proportional to its length.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
	private final Path mPath;
	private final IPathModifierListener mPathModifierListener;
	private int mWaypoint;

	/**
	 * A path of fewer than two points is accepted here, and one point keeps the entity on it;
	 * AndEngine throws IllegalArgumentException for fewer than two waypoints.
	 */
	public PathModifier(float pDuration, Path pPath, IEntityModifierListener pEntityModifierListener, IPathModifierListener pPathModifierListener) {
		super(pDuration, pEntityModifierListener, null);
		mPath = pPath;
		mPathModifierListener = pPathModifierListener;
	}

	@Override
	protected void onStart(IEntity pItem) {
		mWaypoint = 0;
		if (mPathModifierListener != null) {
			mPathModifierListener.onPathStarted(this, pItem);
			mPathModifierListener.onPathWaypointStarted(this, pItem, 0);
		}
	}

	@Override
	protected void onSetValue(IEntity pItem, float pPercentage) {
		int lastSegment = Math.max(0, mPath.mSize - 2);
		float distance = pPercentage * mPath.getLength();
		int segment = 0;
		while (segment < lastSegment && distance > mPath.segmentLength(segment)) {
			distance -= mPath.segmentLength(segment);
			segment++;
		}
		advanceTo(pItem, segment);
		float length = mPath.segmentLength(segment);
		float t = length > 0 ? distance / length : 1;
		int next = Math.min(segment + 1, mPath.mSize - 1);
		pItem.setPosition(mPath.mX[segment] + (mPath.mX[next] - mPath.mX[segment]) * t, mPath.mY[segment] + (mPath.mY[next] - mPath.mY[segment]) * t);
	}

	@Override
	protected void onFinish(IEntity pItem) {
		advanceTo(pItem, Math.max(0, mPath.mSize - 2));
		if (mPathModifierListener != null) {
			mPathModifierListener.onPathWaypointFinished(this, pItem, mWaypoint);
			mPathModifierListener.onPathFinished(this, pItem);
		}
	}

	private void advanceTo(IEntity pItem, int pSegment) {
		while (mWaypoint < pSegment) {
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointFinished(this, pItem, mWaypoint);
			}
			mWaypoint++;
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointStarted(this, pItem, mWaypoint);
			}
		}
	}

	public static class Path {
		private final float[] mX;
		private final float[] mY;
		private int mSize;

		public Path(int pCapacity) {
			mX = new float[pCapacity];
			mY = new float[pCapacity];
		}

		public Path to(float pX, float pY) {
			mX[mSize] = pX;
			mY[mSize] = pY;
			mSize++;
			return this;
		}

		float segmentLength(int pIndex) {
			if (pIndex + 1 >= mSize) {
				return 0;
			}
			return (float) Math.hypot(mX[pIndex + 1] - mX[pIndex], mY[pIndex + 1] - mY[pIndex]);
		}

		public float getLength() {
			float length = 0;
			for (int i = 0; i + 1 < mSize; i++) {
				length += segmentLength(i);
			}
			return length;
		}
	}

	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}
}
