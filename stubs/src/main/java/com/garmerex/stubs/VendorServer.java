/*
 * Local stand-in for the vendor's three servers (content bundles, stats, crash reports),
 * for tests and manual runs. Plain Java on the JDK's HttpServer, bound to loopback only.
 */
package com.garmerex.stubs;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves GET /content/.../apps/{id}/update?timestamp=N, POST /stats/... and POST /bugs/...
 * and records every request it gets.
 */
public class VendorServer
{
	private final File bundleFolder;
	public volatile int crashResponseCode = 201;
	public final List<String> statsPosts = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> crashPosts = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> updateRequests = Collections.synchronizedList(new ArrayList<String>());

	private final int port;
	private HttpServer server;

	public VendorServer(int port, File bundleFolder)
	{
		this.port = port;
		this.bundleFolder = bundleFolder;
	}

	public synchronized void start()
	{
		try
		{
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop()
	{
		if (server != null)
		{
			server.stop(0);
			server = null;
		}
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();

			if ("GET".equals(method) && path.startsWith("/content/") && path.matches(".*/apps/[^/]+/update/?"))
			{
				String uri = ex.getRequestURI().toString();
				updateRequests.add(uri);
				System.out.println("[content] GET " + uri);

				long asked = 0;
				String query = ex.getRequestURI().getQuery();
				for (String pair : query == null ? new String[0] : query.split("&"))
				{
					if (pair.startsWith("timestamp=")) asked = Long.parseLong(pair.substring(10));
				}

				String manifest = new String(Files.readAllBytes(new File(bundleFolder, "manifest.json").toPath()), StandardCharsets.UTF_8);
				if (JsonParser.parseString(manifest).getAsJsonObject().get("timestamp").getAsLong() > asked)
				{
					ex.getResponseHeaders().set("Content-Type", "application/zip");
					send(ex, 200, zip(bundleFolder));
				}
				else
				{
					send(ex, 204, null);
				}
			}
			else if ("POST".equals(method) && (path.startsWith("/stats/") || path.startsWith("/bugs/")))
			{
				boolean stats = path.startsWith("/stats/");
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				(stats ? statsPosts : crashPosts).add(body);
				System.out.println((stats ? "[stats] POST " : "[bugs] POST ") + path + " " + body);
				ex.getResponseHeaders().set("Content-Type", "application/json");
				send(ex, stats ? 200 : crashResponseCode, "{}".getBytes(StandardCharsets.UTF_8));
			}
			else
			{
				System.out.println("[404] " + method + " " + ex.getRequestURI());
				send(ex, 404, null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			send(ex, 500, null);
		}
		finally
		{
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException
	{
		boolean empty = body == null || body.length == 0 || code == 204;
		ex.sendResponseHeaders(code, empty ? -1 : body.length);
		if (!empty)
		{
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/**
	 * Zips every file under the folder, entry names relative to it with '/' separators
	 */
	private static byte[] zip(File folder) throws IOException
	{
		Path root = folder.toPath();
		List<Path> files;
		try (Stream<Path> walk = Files.walk(root))
		{
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes))
		{
			for (Path file : files)
			{
				zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
				zip.write(Files.readAllBytes(file));
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	public static void main(String[] args)
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
		File folder = new File(args.length > 1 ? args[1] : "src/main/assets");
		new VendorServer(port, folder).start();
		System.out.println("VendorServer on http://localhost:" + port + "/ serving " + folder.getAbsolutePath());
	}
}
