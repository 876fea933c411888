// Local stand-in for the app maker's Parse backend: the real Parse Server (npm parse-server) on
// PostgreSQL, mounted on /parse, plus what the app also fetches from its server:
// GET /generate_204 (the connectivity probe: an empty 204) and the seed's images on /images/.
// Started by start-parse.sh, which passes the settings through the environment.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');

const port = Number(process.env.PARSE_PORT || 1337);
const host = process.env.PARSE_HOST || '127.0.0.1';
const serverURL = `http://127.0.0.1:${port}/parse`;

async function main() {
  const parseServer = new ParseServer({
    appId: process.env.PARSE_APP_ID || 'testAppId',
    masterKey: process.env.PARSE_MASTER_KEY || 'testMasterKey',
    clientKey: process.env.PARSE_CLIENT_KEY || 'testClientKey',
    databaseURI: process.env.DATABASE_URI || 'postgres://parse:parse@127.0.0.1:5432/parse',
    serverURL,
    publicServerURL: process.env.PARSE_PUBLIC_URL || serverURL,
    filesAdapter: { module: '@parse/fs-files-adapter' },
    logLevel: 'error',
  });
  await parseServer.start();

  const app = express();
  // Content-Length: 0 is sent explicitly: the app reads it (HttpURLConnection.getContentLength()).
  app.get('/generate_204', (req, res) => res.writeHead(204, { 'Content-Length': '0' }).end());
  app.use('/images', express.static(path.join(__dirname, 'seed', 'images')));
  app.use('/parse', parseServer.app);
  app.listen(port, host, () => console.log(`parse-server running on ${serverURL}`));
}

main().catch((err) => {
  console.error(err);
  process.exit(1);
});
