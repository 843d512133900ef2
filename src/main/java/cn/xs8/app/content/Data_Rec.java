package cn.xs8.app.content;

/** a recommended book */
public class Data_Rec {
	public String bid;
	public String title;
	public String author;
}
