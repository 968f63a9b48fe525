/*
 * Keeps the process-wide current Account, chosen once when the singleton is built. It first reads
 * the newest decrypted account file in the cache directory, and a different non-zero uid saved in
 * AppPrefs overrides it. If neither gives an account, it falls back to AppPrefs.getAccount plus a
 * SAVED_USER_INFO preferences file. The chosen uid is then written back to AppPrefs.
 */
package com.ixneren.readerapi.storage;

import android.content.SharedPreferences;

import com.ixneren.reader.cipher.StringCipher;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.Account;
import com.cysanor.common.StorageDirs;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;

public class AccountManager {

    /**
     * Marked volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile AccountManager instance;
    private static final String accountDir = StorageDirs.uCacheDir;
    /**
     * Declared above the account field so it is already set when that field's initializer calls
     * loadLatestAccount.
     */
    private StringCipher cipher = new StringCipher("YOUR_ACCOUNT_CIPHER_KEY");

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private AccountManager() {
        // load an account
        int userId = AppPrefs.getInstance().getUserUid();
        Account account = loadLatestAccount();
        if (account == null) {
            if (userId != 0) {
                account = new Account();
                account.setUid(userId);
            }
        } else {
            // Example: a file holding uid 42 with AppPrefs uid 7 gives a new Account with uid 7
            // and every other field unset.
            if (userId != 0 && account.getUid() != userId) {
                account = new Account();
                account.setUid(userId);
            }
        }
        if (account == null) {
            account = AppPrefs.getInstance().getAccount();
            SharedPreferences preferences = GlobalApp.getInstance().getSharedPreferences("SAVED_USER_INFO", 0);
            int uid = preferences.getInt("uid", 0);
            // Only a positive stored uid is used. If the AppPrefs account has the same uid, it is
            // updated in place; otherwise a fresh Account receives the name, password and
            // telephone.
            if (uid > 0) {
                if (account == null || account.getUid() != uid) {
                    account = new Account();
                }

                account.setUid(uid);
                account.setUserName(preferences.getString("name", null));
                account.setPassword(preferences.getString("password", null));
                account.setTel(preferences.getString("telephone", null));
            }
        }
        if (account != null) {
            AppPrefs.getInstance().setUserUid(account.getUid());
        }
        this.account = account;
    }

    /**
     * This initializer runs before the constructor body, which then assigns the resolved account
     * over it.
     */
    private Account account = loadLatestAccount();

    public Account getAccount() {
        return account;
    }

    /**
     * Returns null when the directory is missing or holds no non-.tmp files. The newest file by
     * modification time is tried first. If it does not parse, the others are tried in listing
     * order and the first readable one is returned.
     */
    private Account loadLatestAccount() {
        Account account = null;
        File dir = new File(accountDir);
        if (!dir.exists() || !dir.isDirectory()) {
            return account;
        }
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && !pathname.getName().endsWith(".tmp");
            }
        });
        if (files == null || files.length <= 0) {
            return account;
        }
        File theLatestFile = files[0];
        if (files.length > 1) {
            for (int i = 1; i < files.length; i++) {
                File file = files[i];
                if (file.lastModified() > theLatestFile.lastModified()) {
                    theLatestFile = file;
                }
            }
        }
        account = readAccount(theLatestFile);
        if (account != null) {
            return account;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file == theLatestFile) {
                continue;
            }
            account = readAccount(file);
            if (account != null) {
                break;
            }
        }
        return account;
    }

    /**
     * Reads the whole file, decodes it as UTF-8, decrypts it and parses it with Account.instance;
     * read errors and unparsable contents both give null.
     */
    private Account readAccount(File accountFile) {
        Account account = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(accountFile);
            byte[] bytes = new byte[fis.available()];
            fis.read(bytes);
            String jsonStr = cipher.decrypt(new String(bytes, "utf-8"));
            account = Account.instance(jsonStr);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return account;
    }
}
