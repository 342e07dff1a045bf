#!/usr/bin/env python3
"""Stand-in for the cloud OCR service that OCRSDK calls (the string ocr_url): a small HTTP server
on this machine that hands each posted image to Debian's tesseract (chi_sim) and answers with the
recognized text, or with status 500 and tesseract's message.

Usage: python3 stubs/ocr_server.py [port]   (default 8866)
"""
import subprocess
import sys
import tempfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        image = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        with tempfile.NamedTemporaryFile() as f:
            f.write(image)
            f.flush()
            run = subprocess.run(['tesseract', f.name, 'stdout', '-l', 'chi_sim', '--psm', '6'],
                                 capture_output=True)
        body = run.stdout if run.returncode == 0 else run.stderr
        self.send_response(200 if run.returncode == 0 else 500)
        self.send_header('Content-Type', 'text/plain; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8866
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
