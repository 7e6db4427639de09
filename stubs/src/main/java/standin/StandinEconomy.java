/* Stand-in for a Vault economy plugin: balances kept in memory. */
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class StandinEconomy implements Economy {

    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    public void setBalance(String playerName, double balance) {
        balances.put(playerName, balance);
    }

    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        double balance = getBalance(playerName);
        if (amount < 0 || amount > balance) {
            // A refused withdrawal here carries no failure type or message, unlike Vault's
            // EconomyResponse.
            return new EconomyResponse(0, balance);
        }
        setBalance(playerName, balance - amount);
        return new EconomyResponse(amount, balance - amount);
    }
}
