package com.nokia.mid.sound;

/**
 * Stand-in for Nokia's tone player, which no registry serves: each tone played is printed.
 */
public class Sound {
	private int frequency;
	private long duration;

	public Sound(int frequency, long duration) {
		this.frequency = frequency;
		this.duration = duration;
	}

	public void play(int loops) {
		System.out.println("tone " + frequency + " Hz " + duration + " ms x" + loops);
	}
}
