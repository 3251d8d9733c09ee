/*
 * Wraps the account DAO with save, insert, refresh and single-column lookup calls. The DAO is
 * fetched from the AccountDatabase singleton only in the constructor, so after
 * AccountDatabase.resetInstance this helper keeps the earlier DAO until its own resetInstance
 * runs. Each lookup returns the first row of the query result, or null when nothing matches.
 */
package com.calterio.weiju.db.account;

import android.content.Context;

import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.AccountDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AccountHelper {
	protected static Context context;
	protected AccountDao accountDao;
	
	public AccountHelper(Context context) {
		this.context = context;
		accountDao = AccountDatabase.getInstance(context).accountDao;
		// These are static greenDAO flags, so this turns off SQL and bind-value logging for every
		// query builder in the process, not just this helper's.
		QueryBuilder.LOG_SQL = false;
		QueryBuilder.LOG_VALUES = false;
	}
	
	private static AccountHelper instance;
	public static AccountHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AccountHelper(context);
		}
		return instance;
	}
	
	/**
	 * Builds a new helper that fetches the DAO again from AccountDatabase's current instance.
	 */
	public static AccountHelper resetInstance(Context context) {
		instance = null;
		instance = new AccountHelper(context);
		return instance;
	}
	
	public long saveAccount(Account account) {
		// An existing row with the same accKey is overwritten rather than rejected.
		return accountDao.insertOrReplace(account);
	}
	
	public void refreshAccount(Account account) {
		accountDao.refresh(account);
	}
	
	/**
	 * 根据QQGuid查询QQ用户Account
	 * @param guid
	 * @return
	 */
	public Account getAccountByQqGuid(String guid){
		// QQ_GUID has no unique constraint, so several rows can match; only the first is returned.
		List<Account> accountList = accountDao.queryBuilder()
				.where(AccountDao.Properties.qqGuid.eq(guid)).list();
		if (accountList != null && accountList.size() > 0) {
			return accountList.get(0);
		}
		return null;
	}
	
	/**
	 * 根据微信Guid查询微信用户Account
	 * @param guid
	 * @return
	 */
	public Account getAccountByWxGuid(String guid){
		List<Account> accountList = accountDao.queryBuilder()
				.where(AccountDao.Properties.wxGuid.eq(guid)).list();
		if (accountList != null && accountList.size() > 0) {
			return accountList.get(0);
		}
		return null;
	}
	
	/**
	 * Unlike saveAccount, a row whose accKey already exists violates the primary key instead of
	 * replacing it.
	 */
	public long insertAccount(Account account) {
		return accountDao.insert(account);
	}
	
	public void insertAccountInTx(Account account) {
		accountDao.insertInTx(account);
	}
	
	public void saveAccounts(Iterable<Account> accounts) {
		// All accounts are written in a single transaction, each replacing any row with the same
		// accKey.
		accountDao.insertOrReplaceInTx(accounts);
	}
	
	public Account getAccountByPhone(String phoneNum) {
		List<Account> accountList = accountDao.queryBuilder()
				.where(AccountDao.Properties.accPhonenum.eq(phoneNum)).list();
		if (accountList != null && accountList.size() > 0) {
			return accountList.get(0);
		}
		return null;
	}
	
	public Account getAccountByKey(String accKey) {
		List<Account> accountList = accountDao.queryBuilder()
				.where(AccountDao.Properties.accKey.eq(accKey)).list();
		if (accountList != null && accountList.size() > 0) {
			return accountList.get(0);
		}
		return null;
	}
	
}
