/*
 * Keeps one AccountDataRevisionEntity in memory and mirrors it to a file through
 * FileOperationUtils, reading the file only on first access.
 */
package com.account.book.quanzi.personal.dao;

import android.content.Context;

import com.account.book.quanzi.personal.database.entity.AccountDataRevisionEntity;
import com.account.book.quanzi.utils.FileOperationUtils;

public class AccountDataRevisionDAO {
	public Context context = null;
	private FileOperationUtils<AccountDataRevisionEntity> fileUtils = null;
	private AccountDataRevisionEntity revision = null;

	public AccountDataRevisionDAO(Context context) {
		this.context = context;
		this.fileUtils = new FileOperationUtils<AccountDataRevisionEntity>(context, "DATA_REVISION_FILENAME");
	}

	public AccountDataRevisionEntity getRevision() {
		// Cached after the first read; clear() deletes the file but leaves this field set, so
		// getRevision keeps returning the cached value afterwards.
		if (revision == null) {
			revision = fileUtils.readFromFile();
		}
		return revision;
	}

	public void setRevision(AccountDataRevisionEntity revision) {
		this.revision = revision;
		fileUtils.writeToFile(revision);
	}
	
	public void clear(){
		fileUtils.deleteFile();
	}
}
