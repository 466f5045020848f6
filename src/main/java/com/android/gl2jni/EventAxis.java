package com.android.gl2jni;

import android.util.SparseArray;
import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Hands the engine the joystick and gamepad axes that moved.
 */
public class EventAxis
{
	// The common joystick axes, read when the event's device is unknown.
	private static final int[] JOYSTICK_AXES = {
		MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
		MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER,
		MotionEvent.AXIS_RTRIGGER, MotionEvent.AXIS_BRAKE, MotionEvent.AXIS_GAS };

	// Last value of each axis (an axis number is below 64), per device.
	private final SparseArray<float[]> mLastValues = new SparseArray<float[]>();

	/**
	 * Each axis whose value changed since the device's last event goes to GL2JNILib.axis once.
	 */
	public void CheckChange(MotionEvent event)
	{
		if (!event.isFromSource(InputDevice.SOURCE_CLASS_JOYSTICK))
		{
			return;
		}
		int deviceId = event.getDeviceId();
		float[] last = mLastValues.get(deviceId);
		if (last == null)
		{
			last = new float[64];
			mLastValues.put(deviceId, last);
		}

		InputDevice device = event.getDevice();
		if (device != null)
		{
			for (InputDevice.MotionRange range : device.getMotionRanges())
			{
				sendIfChanged(event, deviceId, range.getAxis(), last);
			}
		}else
		{
			for (int axis : JOYSTICK_AXES)
			{
				sendIfChanged(event, deviceId, axis, last);
			}
		}
	}

	private void sendIfChanged(MotionEvent event, int deviceId, int axis, float[] last)
	{
		float value = event.getAxisValue(axis);
		if (value != last[axis])
		{
			last[axis] = value;
			GL2JNILib.axis(deviceId, axis, value);
		}
	}
}
