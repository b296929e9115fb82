/*
 * Stores WebSocket tokens, each linking a user, domain and channel to a session id. createToken
 * inserts an offline token in the default channel, and online later attaches the session id, sets
 * state true and stamps onDate. offline clears state and stamps offDate. The shorter overloads
 * fill in $domain() and WebSocketFactory.DEF_CHANNEL before calling the domain-and-channel
 * queries.
 */
package itez.plat.socket.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.runtime.service.common.IUser;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.socket.model.Tokens;
import itez.plat.socket.service.TokensService;
import itez.plat.socket.websocket.WebSocketFactory;

import java.util.Date;
import java.util.List;

/**
 * <p>
 * 业务实现 - Token：sid 为 WebSocket 会话ID，state 为在线状态；未指定域或通道时取当前域与默认通道
 * </p>
 */
@Define
@Singleton
public class TokensServiceImpl extends EModelService<Tokens> implements TokensService {

	@Override
	public Tokens getToken(String tokenId) {
		return findById(tokenId);
	}

	/** 当前用户在当前域内最近创建的 Token */
	@Override
	public Tokens getMyToken() {
		// When a user has several tokens in the domain, the newest by cdate is returned.
		return selectFirst(Querys.and(Query.eq("domain", $domain())).add(Query.eq("uid", $uid())), "cdate desc", false);
	}

	@Override
	public Tokens getMyToken(String sid) {
		// Several rows can carry the same sid; the one connected most recently wins.
		return selectFirst(Querys.and(Query.eq("sid", sid)), "onDate desc", false);
	}

	@Override
	public List<Tokens> getOnLineTokens() {
		// Only online tokens, oldest connection first.
		return select(Querys.and(Query.eq("domain", $domain())).add(Query.eq("state", true)), "onDate", null, false);
	}

	@Override
	public List<Tokens> getTokenByChannel() {
		return getTokenByChannel($domain(), WebSocketFactory.DEF_CHANNEL);
	}

	@Override
	public List<Tokens> getTokenByChannel(String channel) {
		return getTokenByChannel($domain(), channel);
	}

	/** 通道内在线的 Token */
	@Override
	public List<Tokens> getTokenByChannel(String domain, String channel) {
		// Adds the online filter on top of byChannel and orders by connection time.
		return select(byChannel(domain, channel).add(Query.eq("state", true)), "onDate", null, false);
	}

	@Override
	public List<Tokens> getAllTokenByChannel() {
		return getAllTokenByChannel($domain(), WebSocketFactory.DEF_CHANNEL);
	}

	@Override
	public List<Tokens> getAllTokenByChannel(String channel) {
		return getAllTokenByChannel($domain(), channel);
	}

	/** 通道内全部 Token（不论是否在线） */
	@Override
	public List<Tokens> getAllTokenByChannel(String domain, String channel) {
		// No state filter here; ordered by creation time.
		return select(byChannel(domain, channel), "cdate", null, false);
	}

	private Querys byChannel(String domain, String channel) {
		return Querys.and(Query.eq("domain", domain)).add(Query.eq("channel", channel));
	}

	@Override
	public void online(Tokens token, String sid) {
		// update writes the changes at once, so the token must already be saved, as createToken
		// does.
		token.setSid(sid).setState(true).setOnDate(new Date()).update();
	}

	@Override
	public void offline(Tokens token) {
		// The sid is left in place, so getMyToken(sid) can still find this token.
		token.setState(false).setOffDate(new Date()).update();
	}

	@Override
	public void offline(String sid) {
		Tokens token = getMyToken(sid);
		// An unknown sid is ignored.
		if (token != null) {
			offline(token);
		}
	}

	@Override
	public Tokens createToken() {
		return createToken($domain());
	}

	/** 为当前用户创建默认通道的 Token */
	@Override
	public Tokens createToken(String domain) {
		IUser user = $user();
		Tokens token = new Tokens().setDomain(domain).setChannel(WebSocketFactory.DEF_CHANNEL).setState(false);
		// Without a current user the token is saved with no uid or uname.
		if (user != null) {
			token.setUid(user.getId()).setUname(user.getCaption());
		}
		save(token);
		return token;
	}

}
