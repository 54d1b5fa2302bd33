package com.melsaro.clubs.wallpapers.cute.anime.girl;

import java.io.Serializable;

//category - Category
//downloads - Downloads
//filename - Filename
//ratings - Rating
//title - Title

public class MyWP implements Serializable{

	public int 		_id = 0;
	public String 	filename = "";
	public String 	title = "";
	public String 	downloads = "";
	public String 	ratings = "";
	public String 	category = "";
	public String 	favorite = "";
	
}
