package cn.xs8.app.reader.util;

import android.util.Xml;

import cn.xs8.app.content.MainListCategroy;
import cn.xs8.app.content.MainListItem;
import cn.xs8.app.global.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Parses raw/mainlistitem: &lt;categroy name=".."&gt; elements holding &lt;item title=".." intro=".."
 * clickurl=".."/&gt;; a clickurl is a path of the shop's server.
 */
public class MainListContentAnalysis {

	public ArrayList<MainListCategroy> analysisInfos(StringReader reader) throws IOException {
		ArrayList<MainListCategroy> list = new ArrayList<MainListCategroy>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			MainListCategroy categroy = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG)
					continue;
				if ("categroy".equals(parser.getName())) {
					categroy = new MainListCategroy();
					categroy.name = parser.getAttributeValue(null, "name");
					list.add(categroy);
				} else if ("item".equals(parser.getName()) && categroy != null) {
					MainListItem item = new MainListItem();
					item.setTitle(parser.getAttributeValue(null, "title"));
					item.setIntro(parser.getAttributeValue(null, "intro"));
					item.setClickurl(AppConfig.getHost() + parser.getAttributeValue(null, "clickurl"));
					categroy.mList.add(item);
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return list;
	}
}
