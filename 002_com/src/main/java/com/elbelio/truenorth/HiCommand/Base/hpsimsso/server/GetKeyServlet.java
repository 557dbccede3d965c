/*
 * Serves one-time keys over HTTP. init fetches the shared OneTimeKeyHandler, and each GET or POST
 * asks it for a new key and prints that key as the response body. If key generation fails, the
 * servlet logs it, writes an audit entry with the caller's address and answers with 503. destroy
 * passes shutdown on to the handler.
 */
package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimAuditLog;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.OneTimeKeyException;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet to generate and provide one-time key.
 */
public class GetKeyServlet extends HttpServlet {

    private static final String cName = "GetKeyServlet";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    /**
     * Static, so every instance of this servlet shares it; it is null until init runs, so doGet
     * depends on init having run first.
     */
    private static OneTimeKeyHandler handler = null;

    public void init() throws ServletException {
        handler = OneTimeKeyHandler.getInstance();
    }

    /**
     * Generate and write one-time key.
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        String mName = "doGet";
        String[] pData = new String[2];
        logger.putStart(mName, "KAPM07344-I");

        // Only pData[0], the caller's address, is filled; pData[1] stays null for both log
        // messages.
        pData[0] = req.getRemoteAddr();
        logger.put(mName, "KAPM07346-I", pData);
        PrintWriter out = res.getWriter();
        String key = null;

        try {
            // The key is printed only after generateKey returns, so a failure leaves the body
            // empty before the 503 is sent.
            key = handler.generateKey();
            out.print(key);

            // the generated key itself is not written to the log
            logger.put(mName, "KAPM07347-I", pData);
        }
        catch (OneTimeKeyException e) {
            logger.putException(mName, "KAPM07348-E");
            HpsimAuditLog log = HpsimAuditLog.getInstance();
            log.AuditPutOccurredW(req.getRemoteAddr(), null, "KAPM07349-E", logger.getMessage("KAPM07349-E"));
            res.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
        }

        logger.putEnd(mName, "KAPM07345-I");
    }

    /**
     * Generate and write one-time key.
     *
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {
        // POST requests get exactly the same handling as GET.
        doGet(req, res);
    }

    public void destroy() {
        handler.destroy();
    }
}
