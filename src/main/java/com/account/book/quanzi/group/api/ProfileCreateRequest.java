/*
 * Sends a POST to "person/create" that adds one or more people to a group. Each constructor
 * renders its people into the persons string right away, using Person.toJson. toJsonString then
 * wraps that string with the group id in the same relaxed literal form, and getHttpEntity sends
 * the result as UTF-8.
 */
package com.account.book.quanzi.group.api;

import android.text.TextUtils;

import com.account.book.quanzi.api.TokenQuanZiRequest;
import com.michael.corelib.internet.core.annotations.HttpMethod;
import com.michael.corelib.internet.core.annotations.URLRequireParam;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@HttpMethod("POST")
public class ProfileCreateRequest extends TokenQuanZiRequest<ProfileCreateResponse> {

	@URLRequireParam("api_method")
	private String api_method = "person/create";

	@URLRequireParam("groupId")
	private String groupId;

	// array of persons, each with name and optional mobile and prototypeId
	@URLRequireParam("persons")
	public String persons;
	/**
	 * Keeps the same Person objects that were passed in, not copies.
	 */
	public Person[] mPersons = null;

	public static class Person {
		public String name;
		public String mobile;
		public String prototypeId;

		/**
		 * Writes a relaxed object literal with unquoted keys and single-quoted values, with
		 * backslashes and apostrophes escaped. Example: name Ann, mobile 138 gives {name:'Ann',mobile:'138'}.
		 */
		public String toJson() {
			StringBuilder sb = new StringBuilder();
			sb.append("{name:'").append(escape(name)).append("'");
			if (!TextUtils.isEmpty(mobile))
				sb.append(",mobile:'").append(escape(mobile)).append("'");
			// The prototypeId key is written only when the value is non-empty, just as mobile is.
			if (prototypeId != null && !TextUtils.isEmpty(prototypeId)) {
				sb.append(",prototypeId:'").append(escape(prototypeId)).append("'");
			}
			sb.append("}");
			return sb.toString();
		}

		private static String escape(String s) {
			if (s == null)
				return null;
			// Backslashes are doubled before apostrophes are escaped, so the backslashes added for
			// apostrophes are not doubled again. For example, O'Neil becomes O\'Neil.
			return s.replace("\\", "\\\\").replace("'", "\\'");
		}
	}

	public ProfileCreateRequest(String id, Person person) {
		this.groupId = id;
		// A single person is still wrapped as a one-element list.
		this.persons = "[" + person.toJson() + "]";
		mPersons = new Person[] { person };
	}

	public ProfileCreateRequest(String id, Person[] persons) {
		this.groupId = id;

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		int num = persons.length;
		// Commas go only between items. An empty array gives "[]", and a null array fails at
		// persons.length.
		for (int i = 0; i < num; i++) {
			Person p = persons[i];
			sb.append(p.toJson());
			if (i < num - 1)
				sb.append(",");
		}
		sb.append("]");
		this.persons = sb.toString();
		mPersons = persons;
	}

	@Override
	public HttpEntity getHttpEntity() {
		StringEntity stringEntity = null;
		try {
			stringEntity = new StringEntity(toJsonString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return stringEntity;
	}

	@Override
	public String toJsonString() {

		StringBuilder param = new StringBuilder();
		// groupId is written as given, without escape(). With id g1 and one person Ann the result
		// is {groupId:'g1',persons:[{name:'Ann'}]}.
		param.append("{groupId:'").append(this.groupId).append("',");

		param.append("persons:").append(this.persons).append("}");
		return param.toString();
	}
}
