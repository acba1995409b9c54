/*
 * Base servlet that streams one binary resource per request to the client. service creates a
 * per-request Context, lets init stop the request early, gets the data stream, sets the content
 * type from the context, and copies the stream to the response output. Any exception is printed; a
 * 500 status is sent if the response is not yet committed, otherwise the exception is rethrown as
 * a ServletException.
 */
package pt.bratevex.alratro.entities.util.fotografias;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pt.bratevex.utils.common.StreamUtil;

public abstract class FileLoader extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * Empty base for per-request state that subclasses extend. As a non-static inner class, each
     * instance belongs to an enclosing loader.
     */
    public abstract class Context {

    }

    public abstract Context createContext(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse);

    public abstract String getContentType(Context context);

    public abstract InputStream getDataStream(HttpServletRequest httpServletRequest, Context context) throws IOException;

    /**
     * Default hook lets every request proceed; an override returning false makes service return
     * without writing anything.
     */
    public boolean init(HttpServletRequest req, HttpServletResponse res, Context context) {
        return true;
    }

    public void prepareResponse(HttpServletResponse httpServletResponse, Context context) {
        httpServletResponse.setContentType(getContentType(context));
    }

    @Override
    @SuppressWarnings("resource")
    protected void service(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException, IOException {
        try {
            Context context = createContext(httpServletRequest, httpServletResponse);
            // The context is created before init so that init can fill it from the request.
            if (!init(httpServletRequest, httpServletResponse, context)) {
                return;
            }
            InputStream is = getDataStream(httpServletRequest, context);
            // Runs after getDataStream, so if loading the data throws, no content type is set and
            // the error path below applies.
            prepareResponse(httpServletResponse, context);
            OutputStream os = httpServletResponse.getOutputStream();
            StreamUtil.copy(is, os, true);
            os.close();
            // getDataStream may return null, so the close is guarded.
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Once the response is committed a status code can no longer be sent, so the failure
            // goes to the container instead.
            if (!httpServletResponse.isCommitted()) {
                httpServletResponse.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } else {
                throw new ServletException(e);
            }
        }
    }

}
