/*
 * Shared constants: a local guide list file name, two guide keys, a discussion link, and five
 * prebuilt Column objects whose negative ids are filled in by the static block when the class
 * loads.
 */
package com.privonor.playsomething.common;

import com.bellebex.core.entity.Column;

public class Keys {
    public static final String GUIDE_LIST_LOCAL = "gameguide.txt";
	public static final String GUIDE_ARTICLE = "GUIDE_ARTICLE";
	public static final String GUIDE_GIFT = "GUIDE_GIFT";
    public static final String LINK_DISCUSS = "http://bbs.forum.example";

    //栏目ID静态变量
	public static final int COLUMN_OFFICE_ID = -1;
	public static final int COLUMN_VIDEO_ID = -2;
	public static final int COLUMN_GIFT_ID = -3;
	public static final int COLUMN_BBS_ID = -5;
	/**
	 * Unlike the others, this one gets no name or description below; only its id is set.
	 */
	public static final int COLUMN_PLACEHOLDER_ID = -100;
	
	/**
	 * These are shared mutable instances, so a setter called on one changes it for every user of
	 * Keys.
	 */
	public static final Column COLUMN_OFFICE = new Column();
	public static final Column COLUMN_VIDEO = new Column();
	public static final Column COLUMN_GIFT = new Column();
    public static final Column COLUMN_BBS = new Column();
	public static final Column COLUMN_PLACEHOLDER = new Column();
	
	static{
		COLUMN_OFFICE.setColumnId(COLUMN_OFFICE_ID);
		COLUMN_OFFICE.setName("游戏官网");
		COLUMN_OFFICE.setDescr("");
		
		COLUMN_VIDEO.setColumnId(COLUMN_VIDEO_ID);
		COLUMN_VIDEO.setName("精彩视频");
		COLUMN_VIDEO.setDescr("");
	
		COLUMN_GIFT.setColumnId(COLUMN_GIFT_ID);
		COLUMN_GIFT.setName("游戏礼包");
		COLUMN_GIFT.setDescr("");

        COLUMN_BBS.setColumnId(COLUMN_BBS_ID);
        COLUMN_BBS.setName("讨论区");
        COLUMN_BBS.setDescr("");

		COLUMN_PLACEHOLDER.setColumnId(COLUMN_PLACEHOLDER_ID);
	}
}
