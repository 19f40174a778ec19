/*
 * Holds shared constants: intent extra keys, three speed steps, and the state codes for the title
 * bar's left and right areas. BaseActivity's setTitle overloads pass these codes on to BaseLayout.
 */
package com.renvoria.app;

public interface CAConstants {
	final public static String FROM = "from";
	/**跳转Activity中获取跳转的页面的String**/
	final public static String REDIRECT_ACTIVITY_NAME = "activity_name";
	/**
	 * 悬浮窗的速度(按键)
	 */
	public static final int[] speed ={2, 5, 10};
	//0显示MAIN图标,1隐藏图标
	public static final int HEADER_LEFT_MAIN_SHOW=0;
	public static final int HEADER_LEFT_MAIN_HIDE=1;
	//显示其他图标
	public static final int HEADER_LEFT_SECONDE=2;
	//0隐藏右边;1显示右边按钮;2显示右边城市;3显示右边照片
	public static final int HEADER_RIGHT_GONE=0;
	/**
	 * The right-side codes reuse the values 0 to 2 of the left-side ones, so a code has meaning
	 * only in its own argument of setTitle.
	 */
	public static final int HEADER_RIGHT_BUTTON=1;
	public static final int HEADER_RIGHT_CITY=2;
	public static final int HEADER_RIGHT_IMAGE=3;
	
}
