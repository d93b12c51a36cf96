package com.cydanix.login;

public final class R {
	public static final class string {
		public static final int action_settings = 2131689503;
		public static final int app_name = 2131689517;
		public static final int hello_world = 2131689703;
		public static final int hub = 2131689707;
	}
}
