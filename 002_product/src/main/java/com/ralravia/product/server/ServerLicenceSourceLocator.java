/*
 * Finds licence servers and wraps each one as a ServerLicenceSource. Both lookup methods read the
 * last used server address from user preferences and give it to the ServerFinder. findSources
 * returns a lazy iterator that drops servers whose version check fails or throws before wrapping
 * the rest. visitSources wraps every found server without a version check, skips entries equal to
 * the last used address, and passes the rest to the visitor.
 */
package com.ralravia.product.server;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceSourceVisitor;
import com.ralravia.server.api.ServerFinder;
import com.ralravia.server.api.ServerInfo;
import com.ralravia.util.net.AddressUtils;
import com.ralravia.util.net.http.HttpClient;

import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.prefs.Preferences;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * LicenceHandler that creates LicenceSources for servers.
 */
public class ServerLicenceSourceLocator implements LicenceHandler {

    /**
     * Preference key holding the address of the last licence server used.
     */
    private static final String lastServerKey = "LastLicenceServer";

    /**
     * This is a node under the user root; only the last-server key is read from it here.
     */
    private final Preferences preferences =
          Preferences.userRoot().node("com/ralravia/product/server");

    private final ServerFinder serverFinder;

    public ServerLicenceSourceLocator(ServerFinder serverFinder) {
        this.serverFinder = serverFinder;
    }

    @Override
    public String getName() {
        return "server";
    }

    @Override
    public Iterator<LicenceSource> findSources(HttpClient proxyFactory) {
        // The address is null when nothing was stored, and the finder receives it as is.
        final InetSocketAddress lastUsed = getLastServerAddress();
        Iterator<ServerInfo> servers =
              Iterators.filter(serverFinder.findServers(lastUsed).iterator(),
              new Predicate<ServerInfo>() {
                  // A server counts as reachable only if its version check returns true. Any
                  // exception is logged and treated as unreachable, so one dead server does not
                  // stop the iteration.
                  public boolean isReachable(ServerInfo server) {
                      try {
                          return server.isCompatibleVersion();
                      } catch(Exception ex) {
                          Logger.getLogger(getClass()).
                                warn("Error contacting server, it's probably down", ex);
                          return false;
                      }
                  }

                  @Override
                  public boolean apply(ServerInfo input) {
                      return isReachable(input);
                  }
              });
        // Guava's transform is lazy, so each version check and source construction happens only as
        // the caller advances the iterator.
        return Iterators.transform(servers,
              new Function<ServerInfo, LicenceSource>() {
                  @Override
                  public LicenceSource apply(ServerInfo input) {
                      return new ServerLicenceSource(input, proxyFactory);
                  }
              });
    }

    @Override
    public void visitSources(LicenceSourceVisitor visitor, HttpClient proxyFactory) {
        final InetSocketAddress lastUsed = getLastServerAddress();
        for(ServerInfo server : serverFinder.findServers(lastUsed)) {
            if(ObjectUtils.equals(lastUsed, server)) {
                continue;
            }
            visitor.visit(new ServerLicenceSource(server, proxyFactory));
        }
    }

    private InetSocketAddress getLastServerAddress() {
        String lastUsed = preferences.get(lastServerKey, null);
        InetSocketAddress toAsk = null;
        // A blank or missing preference leaves the address null instead of being parsed.
        if(!StringUtils.isBlank(lastUsed)) {
            toAsk = AddressUtils.parse(lastUsed, 27443);
        }
        return toAsk;
    }

}
