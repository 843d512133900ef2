package cn.xs8.app.content;

/** the member's notices: author_msg is set when followed authors have news */
public class UserRed extends BeanParent {
	private String author_msg;

	public String getAuthor_msg() {
		return author_msg;
	}

	public void setAuthor_msg(String author_msg) {
		this.author_msg = author_msg;
	}
}
