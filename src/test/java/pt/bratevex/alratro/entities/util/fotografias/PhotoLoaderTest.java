/*
 * Checks that the photo servlet returns a stored photo's bytes to the student it belongs to and to
 * a staff member, and the bundled default image to an unrelated student unless the request carries
 * a cargo encrypted by this server. The test seeds three people with identity-manager accounts and
 * groups, student and staff records and one photo. For each request the photo helper signs the
 * user in, dispatches a stage so the session exists, and drives PhotoLoader.service through
 * dynamic-proxy servlet objects, capturing what the servlet writes into a byte array.
 */
package pt.bratevex.alratro.entities.util.fotografias;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

import pt.bratevex.alratro.TestStart;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.controller.objects.ServletRequestView;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;

class PhotoLoaderTest {

	/**
	 * Bytes stored as the photo record's blob; the assertions compare the servlet output with this
	 * exact array, so it only has to stay distinct from the default image.
	 */
	private static final byte[] PHOTO = { (byte) 0xFF, (byte) 0xD8, 6, 6, 0, 1 };

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(PhotoLoaderTest.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Inserts an Individuo with the id, creates an account with a fixed password, puts it in the
	 * group and stores the id as its codeIndividuo attribute, which ties the login to the
	 * individual.
	 */
	private static void person(IIdentityManager identityManager, Long id, String userID, String group) throws Exception {
		Individuo individuo = new Individuo();
		individuo.setIdIndividuo(id);
		Individuo.getDataSetInstance().insert(individuo);
		DIFUserImpl user = new DIFUserImpl();
		user.setID(userID);
		user.setPassword("segredo");
		identityManager.addUser(user);
		identityManager.addUserToGroup(userID, group);
		identityManager.updateUserAttributes(userID, Map.of("codeIndividuo", id.toString()));
	}

	/** The servlet's answer to a signed-in user who has opened a page before, as the start serves it. */
	private static byte[] photo(StageDispatcher dispatcher, String userID, Map<String, String> parameters) throws Exception {
		// The first argument names the session that later dispatch and getSession calls look up;
		// here it is the user ID itself.
		dispatcher.login(userID, userID, "segredo");
		// Dispatching a stage before the servlet call gives the session the state of a user who
		// has already been through a page; the response is not checked.
		dispatcher.dispatch(userID, "AtualizarFotografia", null, Map.of());
		PhotoLoader loader = new PhotoLoader();
		// The context answers only getResourceAsStream, reading the path under /webapp on the test
		// classpath, where the test body also reads the default image.
		ServletContext context = proxy(ServletContext.class,
				(p, m, a) -> m.getName().equals("getResourceAsStream") ? PhotoLoaderTest.class.getResourceAsStream("/webapp" + a[0]) : null);
		loader.init(proxy(ServletConfig.class, (p, m, a) -> m.getName().equals("getServletContext") ? context : null));
		// The servlet sees the same HttpSession the dispatcher built at login, so its access
		// checks run for the signed-in user.
		HttpSession session = ServletRequestView.session(dispatcher.getSession(userID));
		// getSession returns that session whatever its arguments, and getParameter reads the map,
		// giving null for an absent key as a real request would.
		HttpServletRequest request = proxy(HttpServletRequest.class,
				(p, m, a) -> m.getName().equals("getSession") ? session : m.getName().equals("getParameter") ? parameters.get(a[0]) : null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each byte goes into out, isReady is always true and the listener is ignored.
		ServletOutputStream stream = new ServletOutputStream() {
			public void write(int b) { out.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) { }
		};
		// Only getOutputStream is answered, so any headers or content type the servlet sets are
		// dropped and only the body bytes are checked.
		loader.service(request, proxy(HttpServletResponse.class, (p, m, a) -> m.getName().equals("getOutputStream") ? stream : null));
		return out.toByteArray();
	}

	@Test
	void servesThePhotoToItsOwnerAndStaffAndTheDefaultToOthers() throws Exception {
		StageDispatcher dispatcher = TestStart.runtime().getDispatcher();
		IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
		// The owner and the other person are students and the second is staff; the photo below
		// belongs to individual 6601.
		person(identityManager, 6601L, "owner.i6", "alunos");
		person(identityManager, 6602L, "staff.photo.i6", "funcionarios");
		person(identityManager, 6603L, "other.i6", "alunos");
		Cursos curso = new Cursos();
		curso.setCodeCurso(6601L);
		Cursos.getDataSetInstance().insert(curso);
		// Both students are enrolled in course 6601, so the owner and the other person differ only
		// in which individual the photo belongs to.
		for (long aluno : new long[] { 6601, 6603 }) {
			Alunos record = new Alunos();
			record.setId(new AlunosId(6601L, aluno));
			record.setIdIndividuo(aluno);
			Alunos.getDataSetInstance().insert(record);
		}
		Funcionarios funcionario = new Funcionarios();
		funcionario.setCodeFuncionario(6602L);
		funcionario.setIdIndividuo(6602L);
		funcionario.setDocente('N');
		Funcionarios.getDataSetInstance().insert(funcionario);
		Fotografias fotografia = new Fotografias();
		// The photo record is keyed by the owner's individual id, 6601.
		fotografia.setId(6601L);
		fotografia.setEstado("A");
		fotografia.setFotografia(new javax.sql.rowset.serial.SerialBlob(PHOTO));
		Fotografias.getDataSetInstance().insert(fotografia);
		byte[] defaultPhoto = PhotoLoaderTest.class.getResourceAsStream("/webapp/images/photo_perfil.png").readAllBytes();

		// The owner asks by student and course codes, which lead to individual 6601 through the
		// Alunos record inserted above.
		assertArrayEquals(PHOTO, photo(dispatcher, "owner.i6", Map.of("codAluno", "6601", "codCurso", "6601")));
		// Staff ask directly by individual id.
		assertArrayEquals(PHOTO, photo(dispatcher, "staff.photo.i6", Map.of("idIndividuo", "6601")));
		// The unrelated student gets the default image by either kind of request.
		assertArrayEquals(defaultPhoto, photo(dispatcher, "other.i6", Map.of("codAluno", "6601", "codCurso", "6601")));
		assertArrayEquals(defaultPhoto, photo(dispatcher, "other.i6", Map.of("idIndividuo", "6601")));
		// the view flag in the link's cargo counts only when this server encrypted it
		String cargo = "idIndividuo=6601&podeVisualizarPhoto=true";
		// Same cargo text both times; only the call that produces it differs.
		assertArrayEquals(defaultPhoto, photo(dispatcher, "other.i6", Map.of("cargoLoad", DIFEncryptator.encode(cargo))));
		assertArrayEquals(PHOTO, photo(dispatcher, "other.i6", Map.of("cargoLoad", DIFEncryptator.getEncryptator().encrypt(cargo))));
	}
}
