// Stand-in for the DIF framework host: starts the program and serves it over HTTP on localhost
// (port: system property dif.port, default 8080).
//   GET/POST /stage/{stageID}?_event=...&param=...   runs a stage
//   GET      /doc?stage={stageID}&_event=...         a stage's document (the documents listener), with its headers
//   GET/POST /ajax?stage={stageID}&_event=...        the tags' scripts' AJAX route: as /stage/{stageID}
//   PUT/DELETE /stage/{stageID}?_event=... (or POST of JSON) a grid's REST action, the record as JSON body
//                                                    (each field also a parameter; any content type)
//   POST multipart/form-data /stage/{stageID}         a file part is its parameter's DocumentRepositoryEntry
//   POST     /login?username=...&password=...         signs a user in
//   GET      /PhotoLoader?idIndividuo=...             the project's photo servlet (the web files it reads, such as
//                                                    the default photo, in src/main/resources/webapp)
//   GET      /{page}.jsp?param=...                    a JSP page of src/main/webapp (Jetty's JSP support); its tags
//                                                    see the page as the stage it was run for, on the session's user
// The session is the servlet session (cookie JSESSIONID).
package pt.bratevex.dif.startup;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import pt.bratevex.dif.controller.StageDispatcher;

public class Launcher {

    public static void main(String[] args) throws Exception {
        DIFRuntime runtime = DIFRuntime.start();
        try {
            // the Ciencia Vitae API's replacement on this machine, its certificate trusted by the program
            swagger.pt.cienciavitaeis.server.CienciaVitaeApiServer.start();
        } catch (Exception e) {
            pt.bratevex.dif.utils.logging.DIFLogger.getLogger().warn("Ciencia Vitae API replacement not started: " + e);
        }
        int port = Integer.getInteger("dif.port", 8080);
        Server server = new Server(new java.net.InetSocketAddress("localhost", port));
        ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ServletHolder stages = new ServletHolder(new DispatcherServlet(runtime.getDispatcher()));
        // multipart requests (uploads): their parts, files kept in memory up to the request's end
        stages.getRegistration().setMultipartConfig(new javax.servlet.MultipartConfigElement(System.getProperty("java.io.tmpdir")));
        handler.addServlet(stages, "/");
        handler.addServlet(new ServletHolder(new ProjectServlet(new pt.bratevex.alratro.entities.util.fotografias.PhotoLoader(), runtime.getDispatcher())), "/PhotoLoader");
        // the JSP pages, and the web application's own files (images) the project's servlets read from their context
        handler.setBaseResource(new org.eclipse.jetty.util.resource.ResourceCollection(org.eclipse.jetty.util.resource.Resource.newResource("src/main/webapp"),
                org.eclipse.jetty.util.resource.Resource.newClassPathResource("/webapp")));
        handler.setClassLoader(Thread.currentThread().getContextClassLoader());
        handler.addBean(new ServletContextHandler.Initializer(handler, new org.eclipse.jetty.apache.jsp.JettyJasperInitializer()), true);
        ServletHolder pages = new ServletHolder(new PageServlet(runtime.getDispatcher()));
        // the pages compiled by Jasper go to the build folder
        new java.io.File("target/jsp").mkdirs();
        pages.setInitParameter("scratchdir", "target/jsp");
        handler.addServlet(pages, "*.jsp");
        server.setHandler(handler);
        server.start();
        pt.bratevex.dif.utils.logging.DIFLogger.getLogger().info("Serving on http://localhost:" + port + "/");
        server.join();
    }

    /** A servlet of the project, whose requests see the session of the signed-in user as the stages do. */
    static class ProjectServlet extends HttpServlet {

        private static final long serialVersionUID = 1L;
        private final HttpServlet servlet;
        private final transient StageDispatcher dispatcher;

        ProjectServlet(HttpServlet servlet, StageDispatcher dispatcher) {
            this.servlet = servlet;
            this.dispatcher = dispatcher;
        }

        @Override
        public void init(javax.servlet.ServletConfig config) throws javax.servlet.ServletException {
            super.init(config);
            servlet.init(config);
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws javax.servlet.ServletException, IOException {
            javax.servlet.http.HttpSession session = pt.bratevex.dif.controller.objects.ServletRequestView.session(dispatcher.getSession(req.getSession(true).getId()));
            servlet.service(new javax.servlet.http.HttpServletRequestWrapper(req) {
                @Override
                public javax.servlet.http.HttpSession getSession() { return session; }

                @Override
                public javax.servlet.http.HttpSession getSession(boolean create) { return session; }
            }, resp);
        }
    }

    /** Jetty's JSP servlet; the page's tags find the context of the page, as a stage of the session, in the request. */
    static class PageServlet extends org.eclipse.jetty.jsp.JettyJspServlet {

        private static final long serialVersionUID = 1L;
        private final transient StageDispatcher dispatcher;

        PageServlet(StageDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        public void service(HttpServletRequest req, HttpServletResponse resp) throws javax.servlet.ServletException, IOException {
            req.setCharacterEncoding("UTF-8");
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet())
                params.put(e.getKey(), e.getValue()[0]);
            String page = req.getServletPath();
            pt.bratevex.dif.controller.objects.DIFContext context = new pt.bratevex.dif.controller.objects.DIFContext(
                    new pt.bratevex.dif.controller.objects.DIFRequest(page, null, params, dispatcher.getSession(req.getSession(true).getId())));
            // the page's parameters: one of text for each of its request's
            pt.bratevex.dif.dem.objects.parameters.ParameterList parameters = new pt.bratevex.dif.dem.objects.parameters.ParameterList();
            pt.bratevex.dif.dem.interfaces.IStageInstance stage = new pt.bratevex.dif.dem.interfaces.IStageInstance() {
                public String getID() { return page; }
                public String getName() { return page; }
                public pt.bratevex.dif.controller.interfaces.IDIFContext getContext() { return context; }
                public pt.bratevex.dif.dem.objects.parameters.IParameters getParameters() {
                    return new pt.bratevex.dif.dem.objects.parameters.IParameters() {
                        public pt.bratevex.dif.dem.objects.parameters.ParameterList getStageParameters() { return parameters; }
                        public pt.bratevex.dif.dem.objects.parameters.ParameterList getAllAvailableParameters() { return parameters; }
                    };
                }
                public String getMessage(String messageID) { return null; }
            };
            context.setStageInstance(stage);
            try {
                for (String name : params.keySet()) {
                    pt.bratevex.dif.dem.objects.parameters.types.StringParameter parameter = new pt.bratevex.dif.dem.objects.parameters.types.StringParameter();
                    parameter.initialize(name, page, null);
                    parameters.addParameter(parameter);
                    parameter.refreshParameterValue(stage);
                }
            } catch (Exception e) {
                throw new javax.servlet.ServletException(e);
            }
            req.setAttribute(pt.bratevex.dif.controller.interfaces.IDIFContext.class.getName(), context);
            super.service(req, resp);
        }
    }

    /** The stage, document, AJAX and login routes (tests send it requests as the server does). */
    public static class DispatcherServlet extends HttpServlet {

        private static final long serialVersionUID = 1L;
        private final transient StageDispatcher dispatcher;

        public DispatcherServlet(StageDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }

        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            req.setCharacterEncoding("UTF-8");
            String path = req.getServletPath() + (req.getPathInfo() == null ? "" : req.getPathInfo());
            String sessionID = req.getSession(true).getId();
            try {
                StageDispatcher.Response answer;
                if (path.equals("/login"))
                    answer = dispatcher.login(sessionID, req.getParameter("username"), req.getParameter("password"));
                else if (path.startsWith("/stage/") || path.equals("/doc") || path.equals("/ajax")) {
                    Map<String, Object> params = new LinkedHashMap<>();
                    boolean rest = req.getMethod().equals("PUT") || req.getMethod().equals("DELETE")
                            || (req.getMethod().equals("POST") && String.valueOf(req.getContentType()).contains("json"));
                    // the record is read before the parameters, so that no content type makes it form fields
                    String body = rest ? new String(req.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8) : null;
                    if (String.valueOf(req.getContentType()).startsWith("multipart/form-data"))
                        for (javax.servlet.http.Part part : req.getParts())
                            if (part.getSubmittedFileName() != null && part.getSize() > 0) {
                                pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry file = new pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry();
                                file.setFileName(part.getSubmittedFileName());
                                file.setMimeType(part.getContentType());
                                file.setBytes(part.getInputStream().readAllBytes());
                                params.put(part.getName(), file);
                            }
                    for (Map.Entry<String, String[]> e : req.getParameterMap().entrySet())
                        if (!e.getKey().equals("_event") && !params.containsKey(e.getKey()))
                            params.put(e.getKey(), e.getValue()[0]);
                    if (rest) {
                        params.put("_restAction", req.getMethod());
                        params.put("_body", body);
                    }
                    answer = dispatcher.dispatch(sessionID, path.startsWith("/stage/") ? path.substring(7) : req.getParameter("stage"), req.getParameter("_event"), params);
                } else {
                    resp.sendError(404);
                    return;
                }
                resp.setStatus(answer.status);
                resp.setContentType(answer.contentType);
                for (Map.Entry<String, String> header : answer.headers.entrySet())
                    resp.setHeader(header.getKey(), header.getValue());
                resp.getOutputStream().write(answer.body);
            } catch (Exception e) {
                pt.bratevex.dif.utils.logging.DIFLogger.getLogger().error(path + ": " + org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e));
                resp.sendError(500, String.valueOf(e));
            }
        }
    }
}
