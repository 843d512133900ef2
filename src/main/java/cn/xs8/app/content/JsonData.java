/*
 * Models the reply envelope as Response, whose payload is always kept as JSON text or null.
 */
package cn.xs8.app.content;

import com.alibaba.fastjson.JSON;

/**
 * The server's reply envelope: {"err_code":0,"err_msg":"","response":...}.
 */
public class JsonData {

	public static class Response {
		/**
		 * A reply that lacks err_code reads as -1.
		 */
		private int err_code = -1;
		private String err_msg;
		/** the payload as raw JSON text */
		private String response;

		public int getErr_code() {
			return err_code;
		}

		public void setErr_code(int err_code) {
			this.err_code = err_code;
		}

		public String getErr_msg() {
			return err_msg;
		}

		public void setErr_msg(String err_msg) {
			this.err_msg = err_msg;
		}

		public String getResponse() {
			return response;
		}

		public void setResponse(Object response) {
			// Null and String values pass through unchanged; any other object is serialised to
			// JSON text by fastjson.
			this.response = response == null || response instanceof String ? (String) response : JSON.toJSONString(response);
		}
	}
}
