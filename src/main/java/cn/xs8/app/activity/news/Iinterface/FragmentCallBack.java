package cn.xs8.app.activity.news.Iinterface;

/** the host a sign-in started from a fragment reports to */
public interface FragmentCallBack {
}
