package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's device control, which no registry serves: the vibra call is printed.
 */
public class DeviceControl {
	public static void startVibra(int frequency, long duration) {
		System.out.println("vibra " + frequency + "% " + duration + " ms");
	}
}
