/*
 * Serves profile photos as PNG images. init copies request parameters into a PhotoLoaderContext,
 * and getDataStream may override them with decrypted "cargoLoad" values. It then resolves a person
 * id from student, candidate or employee codes or from the viewer's preferences, decides whether
 * the viewer may see the photo, and reads the photo blob from the Fotografias data set. A "file"
 * parameter instead streams a file from the temporary folder. When no bytes are found, the
 * empty-photo image is returned; getPhoto is a static lookup by id with no permission checks that
 * returns the bytes fully buffered.
 */
package pt.bratevex.alratro.entities.util.fotografias;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.controller.security.managers.ISessionManager;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.dif.utils.http.HttpUtils;
import pt.bratevex.dif.utils.templates.TemplateUtils;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.entities.util.AlratroFileUtil;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class PhotoLoader extends FileLoader {
 
	/**
	 * Per-request holder; init fills these fields from request parameters, and getDataStream
	 * overwrites them with cargoLoad values and resolved ids.
	 */
	public class PhotoLoaderContext extends Context {
		
		/**
		 * Appended to the image folder path to locate the placeholder served when no photo bytes
		 * are available.
		 */
		public static final String EMPTY_PHOTO_URL = "photo_perfil.png";
		
		protected String codAluno	  	 = null;
		protected String codCandidato 	 = null;
		protected String codCurso 	     = null;
		protected String codFuncionario  = null;
		protected String codLectivo		 = null;
		protected String doit			 = null;
		protected String idIndividuo 	 = null;
		
	}
	
	/**
	 * These names serve as request parameter names and as keys inside the decrypted cargoLoad map.
	 */
	public static final String COD_ALUNO 			= "codAluno";
	public static final String COD_CANDIDATO 		= "codCandidato";
	public static final String COD_CURSO 			= "codCurso";
	public static final String COD_FUNCIONARIO 		= "codFuncionario";
	public static final String COD_LECTIVO 			= "codLectivo";
	public static final String ID_INDIVIDUO 		= "idIndividuo";
	/**
	 * Prefix of the DIF session attribute, PHOTO_ plus the person id, whose value "true" grants
	 * viewing that photo.
	 */
	public static final String PHOTO_PREFIX 		= "PHOTO_";
	/**
	 * Used both as an HTTP session attribute name and as a cargoLoad key; either can carry the
	 * viewing permission.
	 */
	public static final String PODE_VISUALIZAR 		= "podeVisualizarPhoto";
	public static final long   serialVersionUID 	= 1123123123452324L;
	     
	int initCount = 0;

	/**
	 * Reads only the "fotografia" field for the given id, falls back to the placeholder template,
	 * and buffers the result in memory so the source stream can be closed here. Any exception is
	 * printed and yields null.
	 */
	public static ByteArrayInputStream getPhoto(String id) {
		InputStream is = null;
		ByteArrayInputStream response = null;
		try {
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry
					.getRegistry().getImplementation(ISIGESInstanceInitializer.class))
					.getALRATROInstance(null);

			Query<Fotografias> fotografiaQuery = alratroInstance.getALRATRO()
					.getFotografiasDataSet().query();
			fotografiaQuery.addField("fotografia");
			fotografiaQuery.equals("id", id);
			Fotografias fotografia = fotografiaQuery.singleValue();

			/**
			 * If there is a photo (fotografia), load the photo.
			 */
			if (fotografia != null ) {
					Blob blob = null;
					blob = fotografia.getFotografia();

					if (blob != null) {
						// The blob length is cast to int, and Blob.getBytes positions start at 1,
						// so this reads the whole blob.
						int blobLength = (int) blob.length();
						byte[] blobAsBytes = blob.getBytes(1, blobLength);
						// A zero-length blob leaves is null, so the placeholder is used.
						if (blobLength != 0) {
							is = new ByteArrayInputStream(blobAsBytes);
						}
					}
			}

			// Loaded through TemplateUtils because this static method has no servlet context;
			// getDataStream uses getServletContext for the same image.
			if (is == null || is.available() == 0 )
				is = TemplateUtils.getTemplateStream(TagLibUtils.getImageFolderPath() + PhotoLoaderContext.EMPTY_PHOTO_URL);

			if( is != null) {
				try {
					response = new ByteArrayInputStream(IOUtils.toByteArray(is));
				} finally {
					is.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	@Override
	public Context createContext(HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) {
		return new PhotoLoaderContext();
	}

	@Override
	public String getContentType(Context context) {
		return "image/png";
	}

	@Override
	public InputStream getDataStream(HttpServletRequest httpServletRequest, Context context)
	  throws IOException {

		try {
			// Becomes true only when "doit" decrypts to text containing both "&doValidation=true"
			// and the current HTTP session id; a decryption failure is ignored and leaves it
			// false. It later lets a student photo be shown without RGPD consent.
			Boolean performingValidation = false;
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry
					.getRegistry().getImplementation(ISIGESInstanceInitializer.class))
					.getALRATROInstance(null);

			PhotoLoaderContext ctx = (PhotoLoaderContext) context;
			
			String validationValue = ctx.doit;
			
			if (StringUtils.isNotEmpty(validationValue)) {
				try {
					validationValue = DIFEncryptator.getEncryptator().decrypt(validationValue);
					
					if (validationValue.contains("&doValidation=true") && validationValue.contains(httpServletRequest.getSession().getId())) {
						performingValidation = true;
					}
				} catch (CryptoException e) {
				}
			}
			
			// Encrypted "key=value&key=value" parameters that override the request ones
			String cargoLoad = httpServletRequest.getParameter("cargoLoad");
			Map<String, String> cargoLoadMap = new HashMap<String, String>();
			if (cargoLoad != null) {
				try {
					cargoLoad = DIFEncryptator.getEncryptator().decrypt(cargoLoad);
					// Example: "codAluno=12&codCurso=9" gives {codAluno=12, codCurso=9}. The limit
					// of 2 keeps later '=' in the value, so "a=b=c" maps a to "b=c", and a piece
					// without '=' is dropped.
					String[] cargoLoadStrArray = cargoLoad.split("&");
					for (String cargoLoadStrValue : cargoLoadStrArray) {
						String[] cargoLoadStrValueSplited = cargoLoadStrValue.split("=", 2);
						if (cargoLoadStrValueSplited.length == 2) {
							cargoLoadMap.put(cargoLoadStrValueSplited[0], cargoLoadStrValueSplited[1]);
						}
					}
				} catch (CryptoException e1) {
				}
			}
			
			String pending = httpServletRequest.getParameter("pending");
			String fileName = httpServletRequest.getParameter("file");
			// An empty "file" parameter is treated as absent, so the photo path is taken.
			fileName = fileName != null && fileName.length() == 0 ? null : fileName;
			Object objSession = httpServletRequest.getSession()
					.getAttribute("NetpaUserPreferencesSession");
			ISessionManager sessionManager = (ISessionManager) DIFIoCRegistry
					.getRegistry().getImplementation(ISessionManager.class);
			// DIF session, distinct from the HTTP session; it holds the PHOTO_ prefixed grants.
			IDIFSession session = sessionManager.getSession(HttpUtils.buildSessionId(httpServletRequest.getSession()));

			InputStream is = null;

			try {
				if (fileName != null) {
					String tempDir = AlratroFileUtil.getTempDir();
					// With tempDir "/tmp/app/", the name "../x" resolves outside the folder and
					// fails the check below, leaving is null so the placeholder is served. The
					// appended separator also rejects a sibling such as "/tmp/appX".
					File file = new File(tempDir + fileName);
					// Only serve files that are inside the temporary folder
					if (file.getCanonicalPath().startsWith(new File(tempDir).getCanonicalPath() + File.separator)) {
						is = new FileInputStream(file);
					}
				} else {

					NetpaPreferences preferences = null;
					if (objSession != null) {
						preferences = (NetpaPreferences) objSession;
					}
					Object podeVisualizarObj = httpServletRequest.getSession()
							.getAttribute(PhotoLoader.PODE_VISUALIZAR);

					// Each cargoLoad key present replaces the value init read from the request
					// parameter.
					if (cargoLoadMap.containsKey(PhotoLoader.ID_INDIVIDUO)) {
						ctx.idIndividuo = cargoLoadMap.get(PhotoLoader.ID_INDIVIDUO);	
					}
					if (cargoLoadMap.containsKey(PhotoLoader.COD_ALUNO)) {
						ctx.codAluno = cargoLoadMap.get(PhotoLoader.COD_ALUNO);	
					}
					if (cargoLoadMap.containsKey(PhotoLoader.COD_CURSO)) {
						ctx.codCurso = cargoLoadMap.get(PhotoLoader.COD_CURSO);	
					}
					if (cargoLoadMap.containsKey(PhotoLoader.COD_FUNCIONARIO)) {
						ctx.codFuncionario = cargoLoadMap.get(PhotoLoader.COD_FUNCIONARIO);	
					}
					if (cargoLoadMap.containsKey(PhotoLoader.COD_LECTIVO)) {
						ctx.codLectivo = cargoLoadMap.get(PhotoLoader.COD_LECTIVO);	
					}
					if (cargoLoadMap.containsKey(PhotoLoader.COD_CANDIDATO)) {
						ctx.codCandidato = cargoLoadMap.get(PhotoLoader.COD_CANDIDATO);	
					}
					if (cargoLoadMap.containsKey(PhotoLoader.PODE_VISUALIZAR)) {
						// Boolean parsing yields true only for "true", ignoring case; any other
						// value revokes the session flag read above.
						podeVisualizarObj = new Boolean(cargoLoadMap.get(PhotoLoader.PODE_VISUALIZAR));	
					}
					

					// The id is resolved only when not supplied, trying student codes, then
					// candidate codes, then employee code, then the viewer's own id; only the
					// first branch whose codes are present runs. A failed lookup leaves the id
					// null.
					if (StringUtils.isEmpty(ctx.idIndividuo)) {
						if (StringUtils.isNotEmpty(ctx.codAluno) && StringUtils.isNotEmpty(ctx.codCurso)) {

							try {
								if (ctx.idIndividuo == null) {
									Alunos aluno = (Alunos) Alunos
											.getDataSetInstance().query()
											.equals(Alunos.FK().id().CODEALUNO(),(ctx.codAluno))
											.equals(Alunos.FK().id().CODECURSO(),ctx.codCurso)
											.singleValue();
									ctx.idIndividuo = aluno.getIndividuo().getIdIndividuo().toString();
								}
							} catch (Exception e) {
								ctx.idIndividuo = null;
							}

						} else if (StringUtils.isNotEmpty(ctx.codLectivo) && StringUtils.isNotEmpty(ctx.codCandidato)) {

							try {
								if (ctx.idIndividuo == null) {
									Candidatos candidato = (Candidatos) Candidatos
											.getDataSetInstance().query()
											.equals(Candidatos.FK().id().CODELECTIVO(),(ctx.codLectivo))
											.equals(Candidatos.FK().id().CODECANDIDATO(),(ctx.codCandidato))
											.singleValue();
									ctx.idIndividuo = candidato.getIndividuo().getIdIndividuo().toString();
								}
							} catch (Exception e) {
								ctx.idIndividuo = null;
							}
						} else if (StringUtils.isNotEmpty(ctx.codFuncionario)) {

							try {
								Funcionarios funcionario = (Funcionarios) Funcionarios.getDataSetInstance().get(ctx.codFuncionario);

								if (funcionario != null) {
									ctx.idIndividuo = funcionario.getIndividuo().getIdIndividuo().toString();
								}

							} catch (Exception e) {
								ctx.idIndividuo = null;
							}


						} else if (preferences != null) {
							ctx.idIndividuo = preferences.getCodeIndividuo();
						}
					}

					// Granted when the permission flag is true or the viewer is an employee or
					// teacher, an id is known, and either no student code was given, the student
					// consented to "alunosShowPersonalContactsToBO", or validation mode is on.
					// Example: a teacher requesting codAluno=5 without consent or doit gets false
					// here.
					Boolean podeVizualizar = (((podeVisualizarObj != null && Boolean.TRUE.equals(podeVisualizarObj))
							|| (preferences != null && (preferences.isFuncionario() || preferences.isDocente())))
							&& ctx.idIndividuo != null) 
							&& (ctx.codAluno == null || RGPDManager.getInstance().hasGivenConsentToUserByBusinessID(StringUtils.toStringOrNull(ctx.idIndividuo),
									"alunosShowPersonalContactsToBO") || performingValidation);

					// Second chance through the DIF session grant; only the string "true" grants.
					// For pending requests the grant is cleared after being read, so it works
					// once.
					if (!podeVizualizar && ctx.idIndividuo != null && session != null) {
						Object obj = session.getAttribute(PhotoLoader.PHOTO_PREFIX + ctx.idIndividuo);
						if (obj != null) {
							podeVizualizar = "true".equals(obj);
						}

						if (pending != null) {
							session.addAttribute(PhotoLoader.PHOTO_PREFIX + ctx.idIndividuo, null);
						}
					}

					// Last chance: viewers may see their own photo by matching employee code,
					// student and course codes, or candidate and year codes. The candidate-by-id
					// branch is reached only when the viewer has no candidate or year code, since
					// the previous branch otherwise takes the else-if.
					if (!podeVizualizar) {
						if (preferences != null
								&& (preferences.isFuncionario() || preferences
										.isDocente())
								&& preferences.getCodeFuncionario().equals(ctx.codFuncionario)) {
							podeVizualizar = true;
						} else if (preferences != null && preferences.isAluno()
								&& preferences.getCodeAluno().equals(ctx.codAluno)
								&& preferences.getCodeCurso().equals(ctx.codCurso)) {
							podeVizualizar = true;
						} else if (preferences != null && preferences.isCandidato()
								&& preferences.getCodeCandidato() != null
								&& preferences.getCodeLectivo() != null) {
							if (preferences.getCodeCandidato().equals(ctx.codCandidato)
									&& preferences.getCodeLectivo().equals(ctx.codLectivo)) {
								podeVizualizar = true;
							}
						} else if (preferences != null && preferences.isCandidato()
								&& StringUtils.isNotBlank(preferences.getCodeIndividuo())
								&& preferences.getCodeIndividuo()
										.equals(ctx.idIndividuo)) {
							podeVizualizar = true;
						}
					}

					// The HTTP session flag is cleared on each photo request that gets this far,
					// so it must be set again for later requests.
					httpServletRequest.getSession().setAttribute(
							PhotoLoader.PODE_VISUALIZAR, null);
					Query<Fotografias> fotografiaQuery = alratroInstance
							.getALRATRO().getFotografiasDataSet().query();

					// Pending mode reads the pending column and only rows in state "P"; otherwise
					// the current photo is read.
					if (pending != null) {
						fotografiaQuery.addField("fotografiaPendente");
						fotografiaQuery.equals("estado", "P");
					} else {
						fotografiaQuery.addField("fotografia");
					}

					// When still unresolved, the id is looked up again for own-student or
					// permitted requests. The employee branch always overwrites the id, and the
					// candidate branch joins the person row.
					if (ctx.codAluno != null && ctx.codCurso != null
							&& ((preferences != null && preferences
									.isAluno()
									&& preferences.getCodeAluno()
											.equals(ctx.codAluno) && preferences
									.getCodeCurso().equals(ctx.codCurso)) || podeVizualizar)) {
						
						if (ctx.idIndividuo == null) {
							Alunos aluno = (Alunos) alratroInstance
									.getCSE().getAlunosDataSet().query()
									.equals(Alunos.FK().id().CODEALUNO(),(ctx.codAluno))
									.equals(Alunos.FK().id().CODECURSO(),ctx.codCurso)
									.singleValue();

							ctx.idIndividuo = aluno.getIndividuo().getIdIndividuo().toString();
						}
					} else if (ctx.codFuncionario != null
							&& preferences != null && podeVizualizar) {
						Funcionarios funcionario = (Funcionarios) alratroInstance.getCSP().getFuncionariosDataSet().get(ctx.codFuncionario); 
						ctx.idIndividuo = funcionario.getIndividuo().getIdIndividuo().toString();
					} else if (ctx.codCandidato != null
							&& ctx.codLectivo != null
							&& ((preferences != null && preferences.isCandidato()
									&& preferences.getCodeCandidato().equals(ctx.codCandidato)
									&& preferences.getCodeLectivo().equals(ctx.codLectivo)) 
									|| podeVizualizar)) {
						Candidatos candidato = (Candidatos) alratroInstance.getCSS().getCandidatosDataSet().query()
								.equals(Candidatos.FK().id().CODELECTIVO(),ctx.codLectivo)
								.equals(Candidatos.FK().id().CODECANDIDATO(),ctx.codCandidato)
								.addJoin(Candidatos.FK().individuo(), JoinType.NORMAL)
								.singleValue();

						ctx.idIndividuo = candidato.getIndividuo().getIdIndividuo().toString();
					}

					// Without an id or permission no query runs and is stays null, so the viewer
					// receives the placeholder rather than an error.
					if (StringUtils.isNotEmpty(ctx.idIndividuo) && podeVizualizar) {
						fotografiaQuery.equals("id", ctx.idIndividuo);

						Fotografias fotografia = (Fotografias) fotografiaQuery.singleValue();

						/**
						 * If the user has permission to see the photo and there is a photo (fotografia), load the photo.
						 */
						if (fotografia != null ) {
								Blob blob = null;
								if (pending != null) {
									blob = fotografia.getFotografiaPendente();
								} else {
									blob = fotografia.getFotografia();
								}

								if (blob != null) {
									int blobLength = (int) blob.length();
									byte[] blobAsBytes = blob.getBytes(1,
											blobLength);
									if (blobLength != 0) {
										is = new ByteArrayInputStream(blobAsBytes);
									}
								}
						}

					}
				}
			} catch (Exception e) {
				// A failure during lookup returns null instead of the placeholder.
				e.printStackTrace();
				return null;
			}

			// Also covers an empty temporary file, which reports zero available bytes.
			if (is == null || is.available() == 0){
				is = getServletContext().getResourceAsStream(
						TagLibUtils.getImageFolderPath()
								+ PhotoLoaderContext.EMPTY_PHOTO_URL);
			}
			
			return is;
		} catch (ALRATROException e1) {
			// Raised by the instance lookup; the method then returns null.
			e1.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean init(HttpServletRequest req, HttpServletResponse res, Context context) {
		// Only copies request parameters into the context and always lets the request proceed;
		// access checks happen in getDataStream.
		PhotoLoaderContext ctx = (PhotoLoaderContext) context;
		
		ctx.codAluno = req.getParameter(PhotoLoader.COD_ALUNO);
		ctx.codCurso = req.getParameter(PhotoLoader.COD_CURSO);
		ctx.idIndividuo = req.getParameter(PhotoLoader.ID_INDIVIDUO);
		ctx.doit  =  req.getParameter("doit");
		this.initCount++;
		
		ctx.codFuncionario = req.getParameter(PhotoLoader.COD_FUNCIONARIO);
		ctx.codCandidato = req.getParameter(PhotoLoader.COD_CANDIDATO);
		ctx.codLectivo = req.getParameter(PhotoLoader.COD_LECTIVO);
		
		return true;
	}
	
}
