// Stand-in for the operator's account database: users, passwords, balances and currencies,
// read from the server's data file (account.<user>=<password>,<balance>,<currency>).
package standin;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    public static final class Account {
        public final String user;
        public final String password;
        public final String currency;
        BigDecimal balance;

        Account(String user, String password, BigDecimal balance, String currency) {
            this.user = user;
            this.password = password;
            this.balance = balance;
            this.currency = currency;
        }
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    public Accounts(Properties data) {
        for (String name : data.stringPropertyNames()) {
            if (name.startsWith("account.")) {
                String[] value = data.getProperty(name).split(",");
                String user = name.substring("account.".length());
                accounts.put(user, new Account(user, value[0].trim(), new BigDecimal(value[1].trim()), value[2].trim()));
            }
        }
    }

    public Account find(String user) {
        return user == null ? null : accounts.get(user);
    }

    /** True when key is the lowercase hex MD5 of nonce, user and the user's password. */
    public boolean checkKey(String user, String nonce, String key) {
        Account account = find(user);
        return account != null && nonce != null && md5(nonce + user + account.password).equals(key);
    }

    public synchronized BigDecimal balance(String user) {
        return find(user).balance;
    }

    /** Takes the amount off the balance; false, and nothing taken, when it is over the balance. */
    public synchronized boolean debit(String user, BigDecimal amount) {
        Account account = find(user);
        if (account == null || amount.signum() < 0 || amount.compareTo(account.balance) > 0) {
            return false;
        }
        account.balance = account.balance.subtract(amount);
        return true;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
