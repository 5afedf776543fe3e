// Stand-in for the afinal library (net.tsz.afinal.http.AjaxCallBack): what a request reports, on the
// main thread. Every hook has an empty default body.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
