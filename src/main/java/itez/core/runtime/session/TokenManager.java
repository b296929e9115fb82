/*
 * Issues and reads signed session tokens (JWTs) that carry a generated session id. getToken looks
 * for an existing token in the request and falls back to createToken, which stores the new token
 * both in a cookie and in a request attribute. decodeToken is the single check of validity that
 * verifiedToken and callers rely on. Cookie names include the request's domain, so each domain
 * keeps its own token.
 */
package itez.core.runtime.session;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import itez.core.wrapper.handler.EDomainHandler;
import itez.kit.ECookie;
import itez.kit.EProp;
import itez.kit.EStr;
import itez.kit.EUid;

import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TokenManager {
    /**
     * Shared single instance; the constructor is private.
     */
    public static final TokenManager me = new TokenManager();

    private TokenManager() {
    }

    public static final Integer SessionTimeOutMinutes = EProp.SessionTimeOutMinutes;
    public static final String SessionHeaderName = "X-Auth-Token";
    public static final String SessionAttrName = "JWSID";
    public static final String SessionCacheName = "JWSESSION";
    public static final String TokenUuid = "uuid";

    //获取登录令牌，如果不存在会-->创建一个
    public String getToken(HttpServletRequest request, HttpServletResponse response) {
        if (request == null) return null;
        Object reqAttrSess = request.getAttribute(SessionAttrName);
        // Candidates are read in the order cookie, request attribute, parameter, header, and each
        // passes through verifiedToken first, so a token with a bad signature counts as absent
        // rather than being chosen.
        String id4Cookie = ECookie.getCookie(request, getTokenCookieKey(request));
        String id4Attribute = reqAttrSess != null ? (String) reqAttrSess : null;
        String id4Params = request.getParameter(SessionAttrName);
        String id4Header = request.getHeader(SessionHeaderName);
        String token = EStr.findUseful(verifiedToken(id4Cookie), verifiedToken(id4Attribute), verifiedToken(id4Params), verifiedToken(id4Header));

        // With no valid candidate a new session is started, so this method returns null only when
        // request is null.
        if (EStr.isEmpty(token)) {
            token = createToken(request, response);
        }

        return token;
    }

    //仅返回签名有效的令牌，否则返回null
    private String verifiedToken(String token) {
        // Valid means decodeToken parsed the signature and found an id claim.
        return decodeToken(token) == null ? null : token;
    }

    //创建令牌
    public String createToken(HttpServletRequest request, HttpServletResponse response) {
        String sessionId = EUid.generator();
        String token = encodeToken(sessionId);
        ECookie.setCookie(response, getTokenCookieKey(request), token, -1, TimeUnit.SECONDS);
        // The cookie only reaches the server on the next request, so the attribute lets later
        // getToken calls in this same request find the new token.
        request.setAttribute(SessionAttrName, token);
        return token;
    }

    //生成令牌
    public String encodeToken(String uuid) {
            Claims claims = Jwts.claims();
            claims.setId(uuid);

            // Only the id claim is set and no expiry, so the token stays valid as long as the key
            // stays the same as in decodeToken.
            return Jwts.builder()
                .setClaims(claims)
                .signWith(SignatureAlgorithm.HS512, "SIGNING_SECRET_PLACEHOLDER")
                .compact();
    }

    //从令牌中获取uuid,如果失败则返回null
    public String decodeToken(String token) {
        if (EStr.isEmpty(token)) return null;
        String uuid = null;
        try {
            Jws<Claims> jws = Jwts.parser()
                    .setSigningKey("SIGNING_SECRET_PLACEHOLDER")
                    .parseClaimsJws(token);
            Claims claims = jws.getBody();
            uuid = claims.getId();
        } catch (Exception e) {
        }
        return uuid;

    }

    //动态生成 cookie key
    public String getTokenCookieKey(HttpServletRequest request) {
        Object reqAttrDomain = request.getAttribute(EDomainHandler.DomainAttrName);
        String domain = reqAttrDomain != null ? (String) reqAttrDomain : EProp.DomainDefault;
        // For domain "a.com" this gives "_JWSID_a.com_"; without a domain attribute
        // EProp.DomainDefault is used.
        return String.format("_%s_%s_", SessionAttrName, domain);
    }

    public String getSessionCookieKey(HttpServletRequest request, String name) {
        Object reqAttrDomain = request.getAttribute(EDomainHandler.DomainAttrName);
        String domain = reqAttrDomain != null ? (String) reqAttrDomain : EProp.DomainDefault;
        // Same pattern plus a name, e.g. "_JWSID_a.com_cart_" for name "cart".
        return String.format("_%s_%s_%s_", SessionAttrName, domain,name);
    }
}
