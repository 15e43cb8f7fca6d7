/*
 * Holds one parsed channel-feed record: a numeric id, a channel name, fourteen stream addresses
 * url0 to url13, two feed links and three advertising values. Every field is set once through the
 * constructor.
 */
package com.belderix.liveicc;

/**
 * One answer of the channel feed, as ParseJSON reads it.
 */
public class myobj {
	int id;
	String chanlname;
	String url0, url1, url2, url3, url4, url5, url6, url7, url8, url9, url10, url11, url12, url13;
	String cnl_link, cnl2_link;
	String isadon, adtext, adlink;

	/**
	 * The arguments are taken by position in field order, twenty-one in all. Passing two String
	 * arguments in swapped order still compiles, but stores each value in the wrong field.
	 */
	public myobj(int id, String chanlname, String url0, String url1, String url2, String url3,
			String url4, String url5, String url6, String url7, String url8, String url9,
			String url10, String url11, String url12, String url13, String cnl_link,
			String cnl2_link, String isadon, String adtext, String adlink) {
		this.id = id;
		this.chanlname = chanlname;
		this.url0 = url0;
		this.url1 = url1;
		this.url2 = url2;
		this.url3 = url3;
		this.url4 = url4;
		this.url5 = url5;
		this.url6 = url6;
		this.url7 = url7;
		this.url8 = url8;
		this.url9 = url9;
		this.url10 = url10;
		this.url11 = url11;
		this.url12 = url12;
		this.url13 = url13;
		this.cnl_link = cnl_link;
		this.cnl2_link = cnl2_link;
		this.isadon = isadon;
		this.adtext = adtext;
		this.adlink = adlink;
	}
}
