// Seeds the local stand-in for the app maker's Parse backend with its content: for each refCode in
// seed/appxml.json that has no AppXML row yet, or whose file this checkout's server can't serve
// (the database outlives a checkout's files/ folder), uploads the JSON as a Parse File and adds or
// updates the row (refCode, jsonChangeTag, jsonFile); then leaves AppXML read-only for clients. Uses the REST API
// with the master key (allowed from this machine only). Run by start-parse.sh.
const fs = require('fs');
const path = require('path');

const serverURL = `http://127.0.0.1:${process.env.PARSE_PORT || 1337}/parse`;
const publicURL = process.env.PARSE_PUBLIC_URL || serverURL;
const headers = {
  'X-Parse-Application-Id': process.env.PARSE_APP_ID || 'testAppId',
  'X-Parse-Master-Key': process.env.PARSE_MASTER_KEY || 'testMasterKey',
  'Content-Type': 'application/json',
};
// The seed names the images on this server's default address; another public address replaces it.
const imagesURL = new URL(publicURL).origin + '/images/';

async function call(method, route, body) {
  const res = await fetch(serverURL + route, { method, headers, body });
  const json = await res.json();
  if (!res.ok) throw new Error(`${method} ${route}: ${res.status} ${JSON.stringify(json)}`);
  return json;
}

async function main() {
  const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed', 'appxml.json'), 'utf8'));
  const where = encodeURIComponent(JSON.stringify({ refCode: { $exists: true } }));
  const found = await call('GET', `/classes/AppXML?where=${where}&keys=refCode,jsonFile&limit=1000`);
  const rows = new Map(found.results.map((row) => [row.refCode, row]));
  let added = 0;
  for (const [ref, { tag, json }] of Object.entries(seed)) {
    const refCode = Number(ref);
    if (!Number.isInteger(refCode)) continue;
    const row = rows.get(refCode);
    if (row && row.jsonFile && (await fetch(row.jsonFile.url)).ok) continue;
    const text = JSON.stringify(json).split('http://127.0.0.1:1337/images/').join(imagesURL);
    const file = await call('POST', `/files/app${refCode}.json`, text);
    const fields = JSON.stringify({ refCode, jsonChangeTag: tag, jsonFile: { __type: 'File', name: file.name } });
    await (row ? call('PUT', `/classes/AppXML/${row.objectId}`, fields) : call('POST', '/classes/AppXML', fields));
    added++;
  }
  // Clients (app id + client key, no user) may read, not write.
  await call('PUT', '/schemas/AppXML', JSON.stringify({ classLevelPermissions: {
    find: { '*': true }, get: { '*': true }, count: { '*': true },
    create: {}, update: {}, delete: {}, addField: {}, protectedFields: { '*': [] },
  } }));
  console.log(`seed: ${added} AppXML rows added or renewed, ${rows.size} were there`);
}

main().catch((err) => {
  console.error(err.message || err);
  process.exit(1);
});
