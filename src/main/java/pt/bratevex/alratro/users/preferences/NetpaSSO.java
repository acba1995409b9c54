/*
 * Holds a single-sign-on handoff record: a random SSOID plus the originating application, user id,
 * individual, course and student codes, which Gson can write to JSON and read back through
 * fromJSON. processSSOAuthorization sends the encoded SSOID to a validation endpoint under the
 * given base URL. When the JSON reply has result.valid equal to "true", it returns a validation
 * link carrying the encrypted JSON of this object, the application id and the individual id.
 * getNetpaSSOUser turns the record into a virtual user, and getRedirectTo picks the landing page.
 */
package pt.bratevex.alratro.users.preferences;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class NetpaSSO {
	
	/**
	 * Each constructed instance gets a fresh random UUID; an instance made by fromJSON carries
	 * whatever SSOID its JSON holds.
	 */
	private String SSOID;
	private Long codeAluno;
	private Long codeCurso;
	private String fromApplicationId;
	private Long idIndividuo;
	private String userId;
	/**
	 * name and redirectTo are not set by the constructor, only through their setters or from JSON.
	 */
	private String name;
	private String redirectTo;

	public NetpaSSO(String fromApplicationId, String userId, Long idIndividuo, Long codeCurso, Long codeAluno) {
		SSOID = UUID.randomUUID().toString();
		this.fromApplicationId =fromApplicationId;
		this.userId = userId;
		this.idIndividuo = idIndividuo;
		this.codeCurso = codeCurso;
		this.codeAluno = codeAluno;
	}
	
	public static NetpaSSO fromJSON(String json) {
		return new Gson().fromJson(json, NetpaSSO.class);
	}

	public Long getCodeAluno() {
		return codeAluno;
	}

	public Long getCodeCurso() {
		return codeCurso;
	}

	public String getFromApplicationId() {
		return fromApplicationId;
	}

	public Long getIdIndividuo() {
		return idIndividuo;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public NetpaSSOUser getNetpaSSOUser() throws ConfigurationException {
		final String VRITUAL_PASS = "VirtualPass";
		
		DIFUserImpl user = new DIFUserImpl();
		user.setID(getUserId());
		// Uses the user id through nvl when no name has been set.
		user.setName(StringUtils.nvl(getName(), getUserId()));
		user.setPassword(VRITUAL_PASS);
		user.setVirtualUser(true);
		
		NetpaSSOUser netpaSSOUser = new NetpaSSOUser(user, VRITUAL_PASS);
		Map<String,Object> attr = new HashMap<String, Object>();
		// The only attribute given to the user is the individual id, stored under the configured
		// individual key.
		attr.put(ALRATROConfigurations.getInstance().getKeyIndividuo(), getIdIndividuo());
		
		netpaSSOUser.initializeAttributes(attr);
		
		return netpaSSOUser;
	}
	
	public String getRedirectTo() {
		// A null or blank value gives the home stage link, "sianet" maps to a fixed task link, and
		// any other value is returned unchanged.
		if (StringUtils.isNotBlank(redirectTo)) {
			if (redirectTo.equals("sianet"))
				return "DIFTasks?_PR_=1&_AP_=18&_MD_=1&_SR_=INDSP&_ST_=1";
			else 
				return redirectTo;
		}
		else 
			return TagLibUtils.getStageLink("difhomestage");		
	}
	
	public void setRedirectTo(String redirectTo) {
		this.redirectTo = redirectTo;
	}
	
	public String getSSOID() {
		return SSOID;
	}

	public String getUserId() {
		return userId;
	}
	
	public String processSSOAuthorization(String netpaURL, String message) throws Exception {
		String result = "";
		
		URL urlConnection = new URL(netpaURL  + "/ajax/validation/sso?SSOID=" + DIFEncryptator.encode(SSOID));
		URLConnection uc = urlConnection.openConnection();
		// The 5000 ms limit covers only opening the connection.
		uc.setConnectTimeout(5000);
		uc.connect();

		BufferedReader in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
		
		String netpaResult = "";
		try {
			String inputLine;
			while ((inputLine = in.readLine()) != null)
				netpaResult += inputLine;
		} finally {
			in.close();
		}
		
		JSONObject jsonObject = JSONObject.fromObject(netpaResult);
		
		if (jsonObject.has("result")) {
			JSONObject resultObject = jsonObject.getJSONObject("result");
			// Any reply without result, or without a valid entry equal to "true", ends in the
			// exception below.
			if (resultObject.has("valid") && resultObject.get("valid").equals("true")) {
				// Serializes every field, including SSOID, name and redirectTo; idIndividuo must
				// be non-null for the next line.
				String k = DIFEncryptator.encode(new Gson().toJson(this));
				String a = DIFEncryptator.encode(getFromApplicationId());
				String i = DIFEncryptator.encode(getIdIndividuo().toString());
				
				result = netpaURL + "/" + TagLibUtils.getStageLinkWithParameters("validation", "&k=" + k + "&a=" + a + "&i=" + i);
			}
			else
				throw new Exception(message, new Throwable(netpaResult));
		}
		else throw new Exception(message, new Throwable(netpaResult));
		
		return result;
	}

}
