/*
 * Builds the account login call: setters add request parameters, and doRequest picks an auth type
 * from whichever credential was set, writes it into the shared EvApiSession singleton, then sends.
 * A listener registered in doRequest copies the returned account key, token and community into
 * that session and marks it active. The two-argument constructor instead seeds the session with a
 * given key and token and clears the community id.
 */
package com.cynonex.weiju.evapi.request.account;

import android.text.TextUtils;

import com.cynonex.weiju.evapi.EvApiRequestKey;
import com.cynonex.weiju.evapi.EvApiSession;
import com.cynonex.weiju.evapi.EvApiUrl;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.cynonex.weiju.evapi.resp.account.AccountXLoginResp;

public class AccountXLoginRequest extends XZJEvApiBaseRequest<AccountXLoginResp>
{
  private static final String TAG = AccountXLoginRequest.class.getName();

  /**
   * Held only so doRequest can choose the auth type; both stay null until setMCode or setPassword
   * runs, and TextUtils.isEmpty treats null and "" alike as unset.
   */
  private String mCodeStr = null;
  private String mPasswordStr = null;

  /**
   * Checked only for emptiness in doRequest, so it selects auth type 3 but its value is not what
   * goes into the auth info.
   */
  private String mVendorSecret = null;

  public AccountXLoginRequest()
  {
    super();
  }

  public AccountXLoginRequest(String key, String token)
  {
    super();

    EvApiSession.instance().setCommunityId(null);
    EvApiSession.instance().updateSession(key, token);
  }

  @Override
  protected EvApiUrl getApiUrl()
  {
    return EvApiUrl.XZJ_ACCOUNT_XLOGIN;
  }

  @Override
  protected Class<AccountXLoginResp> getRespClass()
  {
    return AccountXLoginResp.class;
  }

  @Override
  public void doRequest()
  {
    // Registered before super.doRequest so the session is already set to be updated when the
    // success response arrives.
    this.addRequestListener(new RequestListener()
    {
      @Override
      public void onResponseSuccess(AccountXLoginResp response)
      {
        EvApiSession.instance().updateSession(response.getAccountInfo().getAccountKey(),
            response.getAccountInfo().getAccountToken());
        EvApiSession.instance().setCommunityId(response.getAccountInfo().getCommunity());
        EvApiSession.instance().setActive(true);
      }
    });

    // auth type: 2 = verification code, 1 = password, 3 = vendor secret
    if (!TextUtils.isEmpty(mCodeStr))
    {
      // Precedence is code, then password, then vendor secret; for example, with both a code and a
      // password set, type 2 is used and the password is ignored.
      EvApiSession.instance().updateSession("", "");
      EvApiSession.instance().updateAuthInfo(2, mCodeStr);
    }
    else if (!TextUtils.isEmpty(mPasswordStr))
    {
      EvApiSession.instance().updateSession("", "");
      EvApiSession.instance().updateAuthInfo(1, mPasswordStr);
    }
    else if (!TextUtils.isEmpty(mVendorSecret))
    {
      EvApiSession.instance().updateSession("", "");
      EvApiSession.instance().updateAuthInfo(3, "VENDOR-SECRET-PLACEHOLDER");
    }

    // Runs even if no branch matched, in which case it uses whatever auth info the session already
    // holds.
    EvApiSession.instance().createAuthInfo();

    super.doRequest();
  }

  public void setDeviceID(String deviceId)
  {
    this.addParam(EvApiRequestKey.ACCOUNT_DEVICE_ID, deviceId);
  }

  public void setHeight(int height)
  {
    this.addParam(EvApiRequestKey.ADVERTISEMENT_HEIGHT, String.valueOf(height));
  }

  public void setMCode(String mCodeStr)
  {
    this.addParam(EvApiRequestKey.ACCOUNT_MCODE, mCodeStr);
    this.mCodeStr = mCodeStr;
  }

  /**
   * Unlike setMCode, this adds no request parameter; the password is used only as auth info in
   * doRequest.
   */
  public void setPassword(String passwordStr)
  {
    this.mPasswordStr = passwordStr;
  }

  public void setPhoneNumber(String phoneNum)
  {
    this.addParam(EvApiRequestKey.ACCOUNT_ACC_PHONENUM, phoneNum);
  }

  public void setVendorCode(String code)
  {
    this.addParam(EvApiRequestKey.ACCOUNT_VENDOR_CODE, code);
  }

  public void setVendorSecret(String secretStr)
  {
    this.addParam(EvApiRequestKey.ACCOUNT_VENDOR_SECRET, secretStr);
    this.mVendorSecret = secretStr;
  }

  public void setWidth(int width)
  {
    this.addParam(EvApiRequestKey.ADVERTISEMENT_WIDTH, String.valueOf(width));
  }

  @Override
  protected String getBaseUrl()
  {
    return "https://service.example/api/";
  }
}
