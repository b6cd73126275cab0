package com.milevan.bd.resources;

public final class R {

	private R() {
	}

	public static final class drawable {

		public static final int notify_icon_small = 0x7f060034;

		private drawable() {
		}
	}

}
