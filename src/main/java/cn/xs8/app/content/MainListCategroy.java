package cn.xs8.app.content;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the home screen's recommend list (推荐, 榜单, 分类) with its rows.
 */
public class MainListCategroy {
	public String name;
	public List<MainListItem> mList = new ArrayList<MainListItem>();
}
