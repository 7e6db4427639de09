/* Stand-in for Vault's Economy: the members the plugin calls. */
package net.milkbowl.vault.economy;

public interface Economy {

    double getBalance(String playerName);

    EconomyResponse withdrawPlayer(String playerName, double amount);
}
