/*
 * Opens the account database through greenDAO's generated DevOpenHelper, builds a master and a
 * session on its writable database and exposes the session's account DAO, which AccountHelper
 * reads. A static instance holds the current database: getInstance creates it lazily under
 * account.db, while resetInstance replaces it with one opened under any name.
 */
package com.calterio.weiju.db.account;

import android.content.Context;

import com.calterio.weiju.db.base.AccountDao;
import com.calterio.weiju.db.base.AccountDaoMaster;
import com.calterio.weiju.db.base.AccountDaoSession;

public class AccountDatabase {
	public static final String DATABASE_NAME = "account.db";
	
	protected static Context context;
	protected AccountDaoMaster.DevOpenHelper helper;
	protected AccountDaoMaster daoMaster;
	protected AccountDaoSession daoSession;
	protected AccountDao accountDao;
	
	protected static AccountDatabase instance;
	
	public AccountDatabase(Context context, String devOpenHelperName) {
		// The context field is static, so every new instance overwrites it for the whole class.
		this.context = context;
		helper = new AccountDaoMaster.DevOpenHelper(context, devOpenHelperName, null);
		daoMaster = new AccountDaoMaster(helper.getWritableDatabase());
		daoSession = daoMaster.newSession();
		accountDao = daoSession.getAccountDao();
	}
	
	public static AccountDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDatabase(context, DATABASE_NAME);
		}
		return instance;
	}
	
	/**
	 * Later getInstance calls return this instance, whatever name it was opened under, until the
	 * next reset.
	 */
	public static AccountDatabase resetInstance(Context context, String devOpenHelperName) {
		instance = null;
		instance = new AccountDatabase(context, devOpenHelperName);
		return instance;
	}
}
