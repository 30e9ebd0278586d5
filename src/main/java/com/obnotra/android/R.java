package com.obnotra.android;

public final class R {

	public static final class attr {
		public static final int cst_xfermode_src = 0x7f040092;
	}

	public static final class styleable {

		public static final int[] XfermodeImageView = {
			0x7f040092, 
		};
		public static final int XfermodeImageView_cst_xfermode_src = 0;
	}
}
